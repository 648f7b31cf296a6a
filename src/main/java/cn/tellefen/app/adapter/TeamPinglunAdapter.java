/*
 * Adapts TeamPLItem comments to list rows showing an avatar, the user name, the project name, the
 * creation time, and a two-colored text made of the comment type followed by its content. setData
 * copies the given list, treating null as empty. Every field is set on each bind, so recycled rows
 * show no data from a previous comment.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.service.TeamPLItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamPinglunAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<TeamPLItem> list = new ArrayList<>();

    public TeamPinglunAdapter(Context context, List<TeamPLItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<TeamPLItem> lists) {
        list.clear();
        if(null != lists) {
            this.list.addAll(lists);
        }
    }

    public int getCount() {
        return list.size();
    }

    public TeamPLItem getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeamPLItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_team_pl2,null);
        }
        CircleImageView header = (CircleImageView) ViewHolder.get(convertView,R.id.img_header);
        TextView name = (TextView) ViewHolder.get(convertView,R.id.txt_name);
        TextView mendian = (TextView) ViewHolder.get(convertView,R.id.txt_mendian);
        TextView time = (TextView) ViewHolder.get(convertView,R.id.txt_time);
        TextView info = (TextView) ViewHolder.get(convertView,R.id.txt_info);
        ZUtil.setTextOfTextView(name, item.getUser_name());
        ZUtil.setTextOfTextView(mendian, item.getProject_name());
        ZUtil.setTextOfTextView(time, item.getCreate_time());
        ImageUtil.setImageByGlide(mContext, header, item.getUser_avatar(), 300, 300);

        //评论内容
        String str = item.getType() + "Ta：" + item.getContent();
        // The user name is not part of this text, so the spans start at 0. The type plus the
        // three-character "Ta：" takes the good color when type_id is 0 and the diss color
        // otherwise, and the rest is gray. For a 2-character type, 0 to 5 is the type color and 5
        // to the end holds the content. getType must not return null, since its length sets the
        // span bounds.
        Spannable spannableString = new SpannableString(str);
        //评价类型
        spannableString.setSpan(item.getType_id() == 0 ? new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_type_team_good)) :
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_type_team_diss)),
                0, item.getType().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 评价文字
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_gray_dark2)),
                item.getType().length() + 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        info.setText(spannableString);
        return convertView;
    }



}

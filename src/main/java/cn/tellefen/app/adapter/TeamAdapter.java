/*
 * Adapts TeamItem entries to list rows showing an avatar, a name, a project name, like and dislike
 * buttons, and up to three styled appraisal lines. Taps on the row body and on the two buttons are
 * forwarded, with the row's position and item, to the OnTeamListener set through
 * setOnTeamListener. Appraisal lines are inflated through ListTeamActivity's inflater, so the
 * adapter's context must be that activity. setData copies the given list, treating null as empty.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.service.ListTeamActivity;
import cn.tellefen.app.entity.service.TeamItem;
import cn.tellefen.app.entity.service.TeamPLItem;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<TeamItem> list = new ArrayList<>();

    public TeamAdapter(Context context, List<TeamItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<TeamItem> lists) {
        list.clear();
        if(null != lists) {
            this.list.addAll(lists);
        }
    }

    public int getCount() {
        return list.size();
    }

    public TeamItem getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeamItem item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_team,null);
        }
        final RelativeLayout layout_info = (RelativeLayout) ViewHolder.get(convertView,R.id.layout_info);
        RelativeLayout layout_base = (RelativeLayout) ViewHolder.get(convertView,R.id.layout_item);
        final LinearLayout layout = (LinearLayout) ViewHolder.get(convertView,R.id.layout);
        CircleImageView header = (CircleImageView) ViewHolder.get(convertView,R.id.img_header);
        TextView name = (TextView) ViewHolder.get(convertView,R.id.txt_name);
        TextView mendian = (TextView) ViewHolder.get(convertView,R.id.txt_mendian);
        TextView good = (TextView) ViewHolder.get(convertView,R.id.txt_good);
        TextView diss = (TextView) ViewHolder.get(convertView,R.id.txt_diss);
        ZUtil.setTextOfTextView(name, item.getName());
        ZUtil.setTextOfTextView(mendian, item.getProject_name());
        ImageUtil.setImageByGlide(mContext, header, item.getAvatar(), 300, 300);
        // Click handlers are reassigned on every bind so a recycled row reports its current
        // position and item. Each handler reads the listener field when tapped, so
        // setOnTeamListener must be called before any tap or a NullPointerException follows.
        layout_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doDetail(v, position, item);
            }
        });

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doGood(v, position, item);
            }
        });

        diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doDiss(v, position, item);
            }
        });

        // Old appraisal lines are cleared first, and the whole info block is hidden when the item
        // has none. getAppraises must not return null.
        layout.removeAllViews();
        if (item.getAppraises().size() > 0) {
            layout_info.setVisibility(View.VISIBLE);
            // At most three appraisals are shown: five appraisals give three lines, and two give
            // two.
            for (int i = 0; i < (item.getAppraises().size() > 3 ? 3 : item.getAppraises().size()); i++) {
                final TeamPLItem mItem = item.getAppraises().get(i);
                LinearLayout layout_item = (LinearLayout) ((ListTeamActivity) mContext).getLayoutInflater().inflate(R.layout.item_list_team_pl, null);
                TextView content = (TextView) layout_item.findViewById(R.id.txt_item) ;
                // "Ta：" is three characters, which is why every span offset after the type adds 3.
                String str = mItem.getUser_name() + mItem.getType() + "Ta：" + mItem.getContent();
                Spannable spannableString = new SpannableString(str);
                // The name is colored txt_gray_dark3. The type plus "Ta：" takes txt_type_team_good
                // when type_id is 0 and txt_type_team_diss for any other value, and the content is
                // txt_gray_dark2. For a 4-character name and 2-character type, these spans cover 0
                // to 4, 4 to 9, and 9 to the end.
                spannableString.setSpan( new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_gray_dark3)),
                        0, mItem.getUser_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The 13sp size covers the name, type and "Ta：", up to where the content starts.
                spannableString.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(13)),0, mItem.getUser_name().length() + mItem.getType().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //评价类型
                spannableString.setSpan(mItem.getType_id() == 0 ? new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_type_team_good)) :
                                new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_type_team_diss)),
                        mItem.getUser_name().length(), mItem.getUser_name().length() + mItem.getType().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 评价文字
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_gray_dark2)),
                        mItem.getUser_name().length() + mItem.getType().length() + 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                content.setText(spannableString);
                layout.addView(layout_item);
            }
        } else {
            layout_info.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * This field is null until setOnTeamListener is called, and the click handlers dereference it
     * without a check.
     */
    private OnTeamListener listener;

    public void setOnTeamListener(OnTeamListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the like button, the dislike button and the row body. Each receives the tapped
     * view, the row position and its TeamItem.
     */
    public interface OnTeamListener {
        void doGood(View v, int position, TeamItem item);
        void doDiss(View v, int position, TeamItem item);
        void doDetail(View v, int position, TeamItem item);
    }

}

/*
 * Renders a list of posts, each with author avatar, name, text, time, a like toggle and up to
 * three picture slots. Items are copied into the adapter's own list by setData, and getView binds
 * one of them to a recycled or newly inflated row layout. Picture slots are chosen by how many
 * pictures the post has, and taps on the like control or the row body go to a single
 * OnTimeListener registered through setOnTimeListener.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.quanzi.QuanziTime;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.CircleImageView;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Owned copy of the items; setData replaces its contents, so later changes to the caller's
     * list are not seen until setData is called again.
     */
    private List<QuanziTime> list = new ArrayList<QuanziTime>();

    public TimeAdapter(Context context, List<QuanziTime> lists) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(lists);
    }


    /**
     * Clears the current items and copies the new ones in, so null gives an empty list. It does
     * not call notifyDataSetChanged, so a caller updating a shown list must call that afterwards.
     */
    public void setData(List<QuanziTime> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QuanziTime getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuanziTime mItem = list.get(position);
        // A recycled row is reused as-is, so every field below is set on each bind to overwrite
        // the values of the item it showed before.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.layout_quanzi_time, null);
        CircleImageView header = ViewHolder.get(convertView, R.id.img_header);
        TextView name = ViewHolder.get(convertView, R.id.txt_name);
        TextView type = ViewHolder.get(convertView, R.id.txt_type);
        TextView content = ViewHolder.get(convertView, R.id.txt_content);
        TextView time = ViewHolder.get(convertView, R.id.txt_time);
        TextView zan = ViewHolder.get(convertView, R.id.txt_zan);
        TextView pinglun = ViewHolder.get(convertView, R.id.txt_pinglun);
        RelativeLayout layout_base = ViewHolder.get(convertView, R.id.layout_item);
        RelativeLayout layout_pic = ViewHolder.get(convertView, R.id.layout_pic);
        LinearLayout layout_3pic = ViewHolder.get(convertView, R.id.layout_3pic);
        TextView t_pic = ViewHolder.get(convertView, R.id.txt_pic_num);
        OvalImageView pic1 = ViewHolder.get(convertView, R.id.img_pic1);
        OvalImageView pic2 = ViewHolder.get(convertView, R.id.img_pic2);
        OvalImageView pic3 = ViewHolder.get(convertView, R.id.img_pic3);
        OvalImageView pic_only = ViewHolder.get(convertView, R.id.img_pic_only);

        ZUtil.setTextOfTextView(name, mItem.getAuthor_name());
        ZUtil.setTextOfTextView(content, mItem.getContent());
        ZUtil.setTextOfTextView(time, mItem.getCreate_time());
        // Badge by picture count: 2 gives "1+", 4 or more gives "3+", and 0, 1 or 3 give an empty
        // badge.
        ZUtil.setTextOfTextView(t_pic, mItem.getPicture_list().size() == 2 ? "1+" : mItem.getPicture_list().size() > 3 ? "3+" : "");
        ImageUtil.setImageByGlide(mContext, header, mItem.getAuthor_avatar(), 200, 200);
        // The like control is shown selected only when is_praise is exactly 1; any other value
        // shows it unselected.
        zan.setSelected(mItem.getIs_praise() == 1);
        content.setVisibility(ZUtil.isNullOrEmpty(mItem.getContent()) ? View.GONE : View.VISIBLE);
        // Worked cases: 0 pictures hides the whole picture area; 1 or 2 show the single large
        // image; 3 or more hide it and show the three-image strip.
        layout_pic.setVisibility(mItem.getPicture_list().size() > 0 ? View.VISIBLE : View.GONE);
        pic_only.setVisibility(mItem.getPicture_list().size() == 1 || mItem.getPicture_list().size() == 2 ? View.VISIBLE : View.GONE);
        layout_3pic.setVisibility(mItem.getPicture_list().size() == 1 || mItem.getPicture_list().size() == 2 ? View.GONE : View.VISIBLE);
        if (mItem.getPicture_list().size() > 0) {
            // The first picture is always loaded into the single image at 900x440, even when that
            // view is hidden for three or more pictures.
            ImageUtil.setImageByGlide(mContext, pic_only, mItem.getPicture_list().get(0), 900, 440);
            // Only the first three pictures are ever shown, the first larger than the other two.
            if (mItem.getPicture_list().size() > 2) {
                ImageUtil.setImageByGlide(mContext, pic1, mItem.getPicture_list().get(0), 600, 440);
                ImageUtil.setImageByGlide(mContext, pic2, mItem.getPicture_list().get(1), 300, 220);
                ImageUtil.setImageByGlide(mContext, pic3, mItem.getPicture_list().get(2), 300, 220);
            }
        }
        // Listeners are set again on every bind so the captured position and item match the row's
        // current content rather than one it showed before recycling.
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doZan(v, position, mItem);
            }
        });
        layout_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.doDetail(v, position, mItem);
            }
        });
        return convertView;
    }


    /**
     * Receives the like and detail taps from every row; it must be set before any row is tapped,
     * because both click handlers call it without checking.
     */
    private OnTimeListener listener;

    public void setOnTimeListener(OnTimeListener listener) {
        this.listener = listener;
    }

    public interface OnTimeListener {
        void doZan(View v, int position, QuanziTime item);

        void doDetail(View v, int position, QuanziTime item);
    }

}

/*
 * Binds a list of QuanziXianZhi posts to rows showing the author's avatar, name, project name,
 * title, time and price, plus a picture area whose layout depends on how many pictures the post
 * has. The adapter keeps its own copy of the items, refilled by setData. getView reuses recycled
 * rows, sets every field again on each bind, and loads images through ImageUtil.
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
import cn.tellefen.app.entity.quanzi.QuanziXianZhi;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.CircleImageView;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class XianzhiAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the items, so later changes to the caller's list are not seen
     * until setData is called again.
     */
    private List<QuanziXianZhi> list = new ArrayList<QuanziXianZhi>();
    private LayoutInflater inflater;
    private Context mContext;

    public XianzhiAdapter(Context context, List<QuanziXianZhi> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    /**
     * Clears the copy, then adds the new items; a null argument leaves the adapter empty. It does
     * not call notifyDataSetChanged.
     */
    public void setData(List<QuanziXianZhi> lists) {
        this.list.clear();
        if (lists != null)
            this.list.addAll(lists);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QuanziXianZhi getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QuanziXianZhi mItem = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_xianzhi, null);
        }
        CircleImageView header = ViewHolder.get(convertView, R.id.img_header);
        TextView name = ViewHolder.get(convertView, R.id.txt_name);
        TextView mendian = ViewHolder.get(convertView, R.id.txt_mendian);
        TextView content = ViewHolder.get(convertView, R.id.txt_content);
        TextView time = ViewHolder.get(convertView, R.id.txt_time);
        TextView price = ViewHolder.get(convertView, R.id.txt_price);
        RelativeLayout layout_pic = ViewHolder.get(convertView, R.id.layout_pic);
        LinearLayout layout_3pic = ViewHolder.get(convertView, R.id.layout_3pic);
        TextView pic_num = ViewHolder.get(convertView, R.id.txt_pic_num);
        OvalImageView pic1 = ViewHolder.get(convertView, R.id.img_pic1);
        OvalImageView pic2 = ViewHolder.get(convertView, R.id.img_pic2);
        OvalImageView pic3 = ViewHolder.get(convertView, R.id.img_pic3);
        OvalImageView pic_only = ViewHolder.get(convertView, R.id.img_pic_only);
        ZUtil.setTextOfTextView(name,mItem.getAuthor_name());
        ZUtil.setTextOfTextView(content,mItem.getTitle());
        ZUtil.setTextOfTextView(mendian,mItem.getProject_name());
        ZUtil.setTextOfTextView(time,mItem.getCreate_time());
        ZUtil.setTextOfTextView(price,mItem.getPrice());
        // Extra-picture badge: 2 pictures give "1+", more than 3 give "3+", and 0, 1 or exactly 3
        // give an empty label. getPicture_list must not return null here or in the lines below.
        ZUtil.setTextOfTextView(pic_num,mItem.getPicture_list().size()==2?"1+":mItem.getPicture_list().size()>3?"3+":"");

        ImageUtil.setImageByGlide(mContext,header,mItem.getAuthor_avatar(),200,200);
        // An empty or null title collapses the content row instead of leaving a blank line.
        content.setVisibility(ZUtil.isNullOrEmpty(mItem.getTitle())?View.GONE:View.VISIBLE);
        layout_pic.setVisibility(mItem.getPicture_list().size()>0?View.VISIBLE:View.GONE);
        // Exactly one picture layout is chosen: 1 or 2 pictures use the single large image, and
        // any other count uses the three-tile row. With 0 pictures, layout_pic is also set GONE.
        pic_only.setVisibility(mItem.getPicture_list().size()==1||mItem.getPicture_list().size()==2?View.VISIBLE:View.GONE);
        layout_3pic.setVisibility(mItem.getPicture_list().size()==1||mItem.getPicture_list().size()==2?View.GONE:View.VISIBLE);
        // The first picture is loaded into the single image whenever any picture exists, even with
        // 3 or more pictures, where that image is hidden.
        if (mItem.getPicture_list().size()>0)
            ImageUtil.setImageByGlide(mContext,pic_only,mItem.getPicture_list().get(0),900,440);
        // Tiles are loaded only for 3 or more pictures. For example, 5 pictures fill the tiles
        // with pictures 0, 1 and 2 and show "3+". For 1 or 2 pictures the tiles keep whatever a
        // recycled row last loaded, but the tile row is hidden.
        if (mItem.getPicture_list().size()>2){
            ImageUtil.setImageByGlide(mContext,pic1,mItem.getPicture_list().get(0),600,440);
            ImageUtil.setImageByGlide(mContext,pic2,mItem.getPicture_list().get(1),300,220);
            ImageUtil.setImageByGlide(mContext,pic3,mItem.getPicture_list().get(2),300,220);
        }

        return convertView;
    }


}

/*
 * Backs a ListView of news stories, showing each NewsStory's picture, title and creation time. The
 * location field of the row layout is always hidden. setData copies the items into a list the
 * adapter owns and does not notify the list view itself.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.main.NewsStory;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    /**
     * Never null, because a null argument to setData just leaves it empty.
     */
    private List<NewsStory> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public NewsAdapter(Context mContext, List<NewsStory> list){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<NewsStory> lists){
        list.clear();
        if(lists!=null) {
            list.addAll(lists);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewsStory getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsStory item = list.get(position);
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_list_news, null);
        }
        OvalImageView img = ViewHolder.get(convertView,R.id.img_pic);
        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView date = ViewHolder.get(convertView, R.id.txt_date);
        TextView location = ViewHolder.get(convertView, R.id.txt_location);

        ImageUtil.setImageByGlide(mContext, img, item.getPicture(),600,360);
        ZUtil.setTextOfTextView(title,item.getTitle());
        ZUtil.setTextOfTextView(date,item.getCreate_time());

        // Hidden on every bind, so rows never show the location view, whatever the layout's
        // default is.
        location.setVisibility(View.GONE);
        return convertView;
    }
}

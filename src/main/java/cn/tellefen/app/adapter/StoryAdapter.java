/*
 * Adapts NewsStory entries to list rows showing a picture, a title, the author and the content
 * text. setData copies the given list into the adapter's own list, treating null as empty. getView
 * binds each recycled or newly inflated layout_story view from that copy.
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
import cn.tellefen.app.entity.main.NewsStory;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class StoryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private List<NewsStory> list = new ArrayList<>();

    public StoryAdapter(Context context, List<NewsStory> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<NewsStory> lists) {
        list.clear();
        if(null != lists) {
            this.list.addAll(lists);
        }
    }

    public int getCount() {
        return list.size();
    }

    public NewsStory getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NewsStory item = list.get(position);
        if (convertView == null) {
            // Inflation happens only when no view is available for recycling, so a reused row
            // arrives still showing the previous story.
            convertView = inflater.inflate(R.layout.layout_story,null);
        }
        LinearLayout layout = (LinearLayout) ViewHolder.get(convertView,R.id.layout);
        // New params are built on every bind to give the container 15dp side margins. Because they
        // are RelativeLayout params, the container's parent in layout_story must be a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(ZUtil.dp2px(15), 0, ZUtil.dp2px(15), 0);
        layout.setLayoutParams(lp);

        OvalImageView img = (OvalImageView) ViewHolder.get(convertView,R.id.img_pic);
        TextView title = (TextView) ViewHolder.get(convertView,R.id.txt_title);
        TextView name = (TextView) ViewHolder.get(convertView,R.id.txt_name);
        TextView content = (TextView) ViewHolder.get(convertView,R.id.txt_content);

        //图片
        ImageUtil.setImageByGlide(mContext, img, item.getPicture(), 300, 300);
        // Title, content and author are set on every bind so a recycled row keeps none of the
        // previous story's text. The author goes into the txt_name view.
        ZUtil.setTextOfTextView(title, item.getTitle());
        ZUtil.setTextOfTextView(content, item.getContent());
        ZUtil.setTextOfTextView(name, item.getAuthor());
        return convertView;
    }



}

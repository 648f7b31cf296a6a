/*
 * Backs a ListView of messages, binding each MessageItem's title, content and send time to a
 * recycled or newly inflated row. setData copies the items into a list the adapter owns and does
 * not notify the list view, so callers must call notifyDataSetChanged afterwards.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.main.MessageItem;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter{
    /**
     * Owned by the adapter; setData clears it and copies from its argument, and a null argument
     * leaves it empty.
     */
    private List<MessageItem> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public MessageAdapter(Context mContext, List<MessageItem> list){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<MessageItem> lists){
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
    public MessageItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageItem item = list.get(position);
        // A row is inflated only when no recycled view is given. All three text fields are
        // rewritten below, so a recycled row keeps no stale text.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_list_message, null);
        }
        TextView title = ViewHolder.get(convertView,R.id.txt_title);
        TextView date = ViewHolder.get(convertView,R.id.txt_time);
        TextView content = ViewHolder.get(convertView, R.id.txt_content);

        ZUtil.setTextOfTextView(title,item.getTitle());
        ZUtil.setTextOfTextView(content,item.getContent());
        ZUtil.setTextOfTextView(date,item.getSend_time());

        return convertView;
    }
}

/*
 * Displays name/value options in a grid, one layout_tejia_option cell each. The cell whose value,
 * turned into a string, equals item_id is marked selected. doSelected stores a new id and calls
 * notifyDataSetChanged, which is how a caller moves the highlight.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.List;

public class GridViewOptionAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Held by reference, not copied, and read directly by getCount and getView, so a non-null list
     * must be supplied.
     */
    private List<PublicData.NameValue> list;

    /**
     * Id of the chosen option, compared as text; null, or an id matching no value, leaves every
     * cell unselected.
     */
    private String item_id = "";

    public GridViewOptionAdapter(Context context, String item_id, List<PublicData.NameValue> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
        this.item_id = item_id;
    }

    public void setData(List<PublicData.NameValue> lists) {
        // Swaps the reference only; the grid redraws when doSelected or notifyDataSetChanged runs.
        list = lists;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void doSelected(String item_id) {
        this.item_id = item_id;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublicData.NameValue item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_tejia_option, null);
        }
        TextView txt_item = ViewHolder.get(convertView, R.id.txt_item);
        ZUtil.setTextOfTextView(txt_item, item.getName());
        // A value of 3 becomes "3", so item_id "3" selects this cell. Every cell is set to true or
        // false on each bind, so a recycled cell drops an earlier selection.
        if (String.valueOf(item.getValue()).equals(item_id)) {
            txt_item.setSelected(true);
        } else {
            txt_item.setSelected(false);
        }
        return convertView;
    }

}

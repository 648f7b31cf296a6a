/*
 * Binds a contract detail's key/value pairs into grid cells, keeping a reference to the
 * HeTongDetailItem and the contract id passed in. Each cell shows its pair's key and value. A cell
 * hides its divider only when it is the last cell of a one-column layout. A details link shows
 * only on the entry whose key equals the literal label checked in getView; tapping it opens
 * DetailZhangDanRiActivity with the contract id.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.hetong.DetailZhangDanRiActivity;
import cn.tellefen.app.entity.hetong.HeTongDetailItem;
import cn.tellefen.app.utils.Constant;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

public class HetongGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private HeTongDetailItem detail;
    private String hetong_id = "";

    public HetongGridViewAdapter(Context context, HeTongDetailItem item, String hetong_id) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        detail = item;
        this.hetong_id = hetong_id;
    }

    /**
     * Swaps the reference without copying. Both detail and its data list must be non-null before
     * the grid calls getCount.
     */
    public void setData(HeTongDetailItem lists) {
        detail = lists;
    }

    @Override
    public int getCount() {
        return detail.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return detail.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HeTongDetailItem.DataBean item = detail.getData().get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_hetong, null);
        }
        TextView title = (TextView) ViewHolder.get(convertView, R.id.txt_key);
        TextView value = (TextView) ViewHolder.get(convertView, R.id.txt_value);
        TextView mingxi = (TextView) ViewHolder.get(convertView, R.id.txt_mingxi);
        View line = ViewHolder.get(convertView, R.id.line);
        ZUtil.setTextOfTextView(title, item.getKey());
        ZUtil.setTextOfTextView(value, item.getValue());
        // With column 1 and 5 entries, only position 4 hides its line; with any other column value
        // every cell keeps it.
        if (detail.getColumn() == 1 && (position == detail.getData().size() - 1)) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        // Calls equals on the key, so a null key throws here.
        mingxi.setVisibility(item.getKey().equals("账单日") ? View.VISIBLE : View.GONE);
        // The extra is read from hetong_id when the link is tapped, not when the cell is bound.
        mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailZhangDanRiActivity.class);
                intent.putExtra(Constant.PARAMS_HETONG_ID, hetong_id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}

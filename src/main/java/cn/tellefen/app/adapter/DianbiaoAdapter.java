/*
 * Renders meter-reading records from InfoDianbiao.DataBean as item_list_dianbiao rows. Each row
 * shows the reading date inside the sss_chaobiaoshi_date pattern, the amount followed by 度, the
 * start_to_end text, and the member value inside sss_danwei_du. Data arrives through the
 * constructor or setData, and both copy it into a private list.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.service.InfoDianbiao;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄表列表数据适配器
 */
public class DianbiaoAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private List<InfoDianbiao.DataBean> list = new ArrayList<>();

    /**
     * Clearing first means repeated calls replace rows rather than append them; null leaves the
     * list empty.
     */
    public void setData(List<InfoDianbiao.DataBean> lists) {
        list.clear();
        if (lists != null) {
            list.addAll(lists);
        }
    }

    public DianbiaoAdapter(Context context, List<InfoDianbiao.DataBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InfoDianbiao.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoDianbiao.DataBean item = list.get(position);
        // A row is inflated only when there is no recycled view to reuse; all four text fields are
        // overwritten afterwards.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_dianbiao, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.txt_title);
        TextView money = ViewHolder.get(convertView, R.id.txt_money);
        TextView date = ViewHolder.get(convertView, R.id.txt_date);
        TextView du = ViewHolder.get(convertView, R.id.txt_du);
        // The reading date fills the single placeholder of sss_chaobiaoshi_date.
        ZUtil.setTextOfTextView(title, String.format(mContext.getResources().getString(R.string.sss_chaobiaoshi_date), item.getDate()));
        // The unit is written literally rather than taken from resources: an amount of "12.5"
        // shows as "12.5度", and a null amount shows as "null度".
        ZUtil.setTextOfTextView(money, String.format("%s度", item.getAmount()));
        ZUtil.setTextOfTextView(date, item.getStart_to_end());
        ZUtil.setTextOfTextView(du, String.format(mContext.getResources().getString(R.string.sss_danwei_du), item.getMember()));

        return convertView;
    }

}

/*
 * Fills grid cells for goods: setData copies the goods into the adapter's own list, and getView
 * sizes each cell from the screen width. It then shows the title, a price with a smaller currency
 * sign, and the first picture. Each cell is half the screen width less a margin, and its height is
 * that width plus a fixed extra.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.mall.GoodsNew;
import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.app.utils.ViewHolder;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsNew> list = new ArrayList<>();
    private LayoutInflater inflater;

    public MallGoodsAdapter(Context context, List<GoodsNew> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setData(list);
    }

    public void setData(List<GoodsNew> lists) {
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
    public GoodsNew getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodsNew item = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_mall, null);
        }
        TextView txt_title = (TextView) ViewHolder.get(convertView, R.id.txt_title);
        TextView txt_price = (TextView) ViewHolder.get(convertView, R.id.txt_price);
        OvalImageView img_header = (OvalImageView) ViewHolder.get(convertView, R.id.img_header);
        RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.layout);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // E.g. with widthPixels 1080 and ZUtil.dp2px(30) giving 90, w is (1080 - 90) / 2 = 495 and
        // the cell is 495 plus ZUtil.dp2px(55) tall.
        int w = (dm.widthPixels - ZUtil.dp2px(30))/2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, w + ZUtil.dp2px(55));
        layout.setLayoutParams(lp);

        ZUtil.setTextOfTextView(txt_title, item.getTitle());
        // The price is parsed as a float, so text that isn't a number throws
        // NumberFormatException. Zero or negative prices show empty text, which also clears a
        // recycled cell.
        if (Float.parseFloat(item.getPrice()) > 0) {
            String str = "¥" + item.getPrice();
            Spannable spannableString = new SpannableString(str);
            // The span covers only index 0 to 1, the currency sign, drawn at ZUtil.sp2px(12) while
            // the digits keep the view's own size.
            spannableString.setSpan(
                    new AbsoluteSizeSpan(ZUtil.sp2px(12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_price.setText(spannableString);
        } else {
            txt_price.setText("");
        }
        // Only the first picture is shown, appended to a fixed host prefix. With no pictures the
        // image view isn't touched, so a reused cell keeps its earlier image.
        if (item.getPicture().size() > 0) {
            ImageUtil.setImageNormal(mContext, img_header, "https://static.example" + item.getPicture().get(0));
        }
        return convertView;
    }

}

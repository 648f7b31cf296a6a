/*
 * Bottom-anchored dialog that lists a booking's per-date prices from the DuanZuItem plan entries
 * and a summary line with the nights, one room and the total. Views are inflated and filled in
 * onCreate, so detail must be set before the dialog is first shown.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.dingdan.DuanZuItem;
import cn.tellefen.app.utils.ZUtil;

public class PriceDetailDialog extends Dialog {
	private TextView txt_fwf, txt_ydzf;
	private TextView txt_fxje, txt_zffx, txt_info;
	private LinearLayout layout;
	
	private Context context;
	private DuanZuItem detail;

	public PriceDetailDialog(Context context, int theme, DuanZuItem detail) {
		super(context, theme);
		this.context = context;
		this.detail = detail;
	}

	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		
		view = LayoutInflater.from(context).inflate(R.layout.dialog_price_detail, null);
		setParams(view);

	}

	private void setParams(View view) {
		txt_info = (TextView) view.findViewById(R.id.txt_info);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		// count also drives the row loop below; an empty plan list gives no rows and a
		// wrap-content height.
		int count = detail.getPlan_info().size();
		ViewGroup.LayoutParams params;
		// long price lists are capped at three quarters of the screen height
		if (count >= 25) {
			int h = dm.heightPixels * 3 / 4;
			params = new ViewGroup.LayoutParams(w, h);

		} else {
			params =  new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Clears the row container first, so only freshly inflated rows for the current plan
		// remain.
		layout.removeAllViews();
		for (int i = 0; i < count; i++) {
			LinearLayout layout_item = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_price_detail, null);

			TextView name = (TextView) layout_item.findViewById(R.id.txt_name);
			TextView value = (TextView) layout_item.findViewById(R.id.txt_value);

			ZUtil.setTextOfTextView(name,  detail.getPlan_info().get(i).getSdate());
			// Each row pairs an entry's date with its money, formatted through the yuan unit
			// string.
			ZUtil.setTextOfTextView(value, String.format(context.getResources().getString(R.string.sss_danwei_yuan2), detail.getPlan_info().get(i).getMoney()));
			layout.addView(layout_item);
		}

		String night = detail.getRoom_night() + "晚", room = "1间";
		String info = night + "，" + room + "，\u00a5" + detail.getMoney();
		Spannable spannableString = new SpannableString(info);
		// Span ends are computed from the pieces. For 2 nights the text is "2晚，1间，¥300": the 10sp
		// size covers "2晚，1间" (0 to 5), and the gray colour reaches one character further, through
		// the second comma, so the price keeps the default style.
		spannableString.setSpan(new AbsoluteSizeSpan(ZUtil.sp2px(10)), 0, night.length() + room.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_gray_dark2)), 0, night.length() + room.length() + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_info.setText(spannableString);
		
		setCanceledOnTouchOutside(true);
		// Width is always the full screen width, and the params chosen above decide whether the
		// height wraps or is fixed.
		setContentView(view, params);
	}

}

/*
 * Centered dialog that shows a fixed list of six numbered rules for the flash-sale special-price
 * rooms, and closes on its agree label, the back key or a touch outside.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.tellefen.app.R;

public class ShuoMingDialog extends Dialog {

	private View view;

	private Context context;

	public ShuoMingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_shuoming, null);
		setParams(view);
	}

	private void setParams(View view) {
		// The rules are built in code, one per line with newline separators, rather than loaded
		// from string resources.
		String rules = "1 仅限新签合同，不适用于换房、续租、转租等；\n"
				+ "2 秒杀价仅为房屋租金费用，不含水电费、服务费、房屋押金；\n"
				+ "3 预约后请及时到店看房预定签约，预定成功为秒杀成功的唯一标准；\n"
				+ "4 每人仅有一间秒杀房间预定签约权，如预约多间，则仅可预定签约其中一间；\n"
				+ "5 秒杀房源信息以各门店实际情况为准；户型图片仅供参考，以实际房间为准；\n"
				+ "6 秒杀特价房活动仅针对门店新客户拉新体验，门店在住客户不可换房、到期退参加此活动；企业客户不可签约特价房。";
		// Wrapped in a SpannableString with no spans applied, so it shows as plain rule text.
		Spannable spannableString = new SpannableString(rules);
		((TextView)view.findViewById(R.id.txt_rules)).setText(spannableString);
		view.findViewById(R.id.txt_agree).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Sized to four fifths of the screen width and three fifths of its height, for example 864
		// by 1152 pixels on a 1080x1920 screen.
		int w = dm.widthPixels * 4 / 5;
		int h = dm.heightPixels * 3 / 5;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(view, params);
	}
}

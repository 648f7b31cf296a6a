/*
 * Centered dialog that shows a title and body text passed to the constructor, and closes on its
 * positive button, the back key or an outside touch.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.utils.ZUtil;

public class ScrollMessageDialog extends Dialog {

	private TextView describeView;

	private Context context;

	private View view;

	private String title, content;

	public ScrollMessageDialog(Context context, String title, String content, int theme) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		// Inflated without a parent; its size comes from the params passed to setContentView in
		// setParams.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_scroll_message, null);
		setParams(view);
	}

	private void setParams(View view) {
		describeView = (TextView) view.findViewById(R.id.txt_describe);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		view.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ZUtil.setTextOfTextView(view.findViewById(R.id.txt_title), title);
		ZUtil.setTextOfTextView(describeView, content);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Fixed size of three quarters of the screen width and half its height, for example 810 by
		// 960 pixels on a 1080x1920 screen, whatever the length of the content.
		int w = dm.widthPixels * 3 / 4;
		int h = dm.heightPixels * 1 / 2;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		setContentView(view, params);
	}
}

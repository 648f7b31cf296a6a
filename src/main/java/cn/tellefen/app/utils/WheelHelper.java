/*
 * Builds a picker dialog from up to five string arrays. Each non-null array becomes a WheelView
 * starting at its first item, all sharing one horizontal row, and each wheel keeps its slot in the
 * wheels array so the confirm handler can map it back. On confirm the handler reads every shown
 * wheel's current item, joins the chosen texts with spaces and passes them with the five indexes
 * to the listener; the negative button's handler is empty.
 */
package cn.tellefen.app.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.tellefen.app.R;
import cn.tellefen.app.adapter.StringsAdapter;
import cn.tellefen.app.dialog.MyAlertDialog;
import cn.tellefen.app.widget.WheelView;

/**
 * 滚轮选择对话框：最多五个滚轮（数组为 null 的不显示），确定时回调选中的文字和各滚轮的下标
 */
public class WheelHelper {

	public interface onWheelIndexListener {
		/**
		 * @param str    各滚轮选中的文字，多个滚轮时以空格连接
		 * @param index1 第一个滚轮的下标，其余同理；未显示的滚轮为 -1
		 */
		void onOK(String str, int index1, int index2, int index3, int index4, int index5);
	}

	/** 各滚轮的 id，依次为第一至第五个滚轮 */
	private static final int[] WHEEL_IDS = {R.id.wheel1, R.id.wheel2, R.id.wheel3, R.id.wheel4, R.id.wheel5};

	public static void showWheelDialog(Context context, String[] items1, String[] items2, String[] items3,
			String[] items4, String[] items5, String title, final onWheelIndexListener listener) {
		final String[][] items = {items1, items2, items3, items4, items5};
		final WheelView[] wheels = new WheelView[items.length];

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				continue;
			}
			WheelView wheel = new WheelView(context);
			// Ids follow the slot, so the wheel for items3 gets wheel3 even when items2 is null.
			wheel.setId(WHEEL_IDS[i]);
			wheel.setAdapter(new StringsAdapter(items[i]));
			wheel.setCurrentItem(0);
			// Zero width with weight 1 splits the row's width equally among the shown wheels.
			layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			wheels[i] = wheel;
		}

		MyAlertDialog dialog = new MyAlertDialog(context).builder().setTitle(title).setView(layout)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slots without a wheel stay -1: with wheels only in slots 1 and 3 at indexes 2
				// and 0, the listener gets the two texts joined by a space and 2, -1, 0, -1, -1.
				int[] index = {-1, -1, -1, -1, -1};
				StringBuilder str = new StringBuilder();
				for (int i = 0; i < wheels.length; i++) {
					if (wheels[i] == null) {
						continue;
					}
					index[i] = wheels[i].getCurrentItem();
					if (str.length() > 0) {
						str.append(" ");
					}
					str.append(items[i][index[i]]);
				}
				if (listener != null) {
					listener.onOK(str.toString(), index[0], index[1], index[2], index[3], index[4]);
				}
			}
		});
		dialog.show();
	}
}

/*
 * Shows a drop-down list of sort options under an anchor view and reports the option the user
 * picks. The constructor inflates the layout and calls setParams, which sizes the root, builds one
 * row per option through fillLayout and shows the window at once. A row's check mark is visible
 * when the option's value, turned into a string, equals paixu_id. Tapping a row saves that value
 * under "paixu_id" in the app config, posts a TEJIA_ROOM_SHAI_CHANGE event with msg "pop_paixu"
 * and closes the window. The context is cast to Activity and to RoomListActivity, so it must be a
 * RoomListActivity.
 */
package cn.tellefen.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.tejiaroom.RoomListActivity;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PopupWindowPaiXu extends PopupWindow{
	
	private View view;
	private LoadStateView mLoadStateView;
	private RelativeLayout layout_root;
	private LinearLayout layout;
	
	private View parent;
	private Context context;
	private int screenWidth ;
	private int screenHeigh ;
	/**
	 * Id of the chosen option, compared as text with String.valueOf(getValue()); a row tap
	 * replaces it with that row's value before it is saved.
	 */
	private String paixu_id = "";
	private PublicData.NameValue mSelectedItem;
	private List<PublicData.NameValue> mList;
	
	/**
	 * The popup is shown as soon as it is built; parent is the anchor the list drops down from.
	 */
	public PopupWindowPaiXu(Context context,List<PublicData.NameValue> mList,String paixu_id,View parent) {
		super(context);
		this.context = context;
		this.mList = mList;
		this.paixu_id = paixu_id;
		this.parent = parent;
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_paixu, null);
		setParams(view);
	}
		
	private void setParams(View view) {
		mLoadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
		layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		view.findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();    
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels; 
		screenHeigh = dm.heightPixels; 
		
		parent.getRootView();  
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layout_root.getLayoutParams();
		linearParams.width = LayoutParams.FILL_PARENT;
		// The root is stretched to the full display height in pixels, while the window itself is
		// sized WRAP_CONTENT further down.
		linearParams.height = screenHeigh;
		layout_root.setLayoutParams(linearParams);
	    fillLayout(mList);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		setContentView(view);
		setWidth(screenWidth);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(false);
		// The last of these repeated calls win, so the window ends up focusable and
		// outside-touchable, with a non-null background.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// Places the window's top-left corner under the anchor's bottom-left corner.
		showAsDropDown(parent);
	}
	
	/**
	 * Clears the column first, so a second call rebuilds the rows rather than appending to them,
	 * and an empty list leaves no rows. If several options match paixu_id, each gets a mark and
	 * mSelectedItem ends on the last one.
	 */
	private void fillLayout(final List<PublicData.NameValue> itemList) {
		layout.removeAllViews();
		for(int i = 0; i < itemList.size(); i++){
			final int ii = i;
			RelativeLayout layout_base = (RelativeLayout) ((RoomListActivity) context).getLayoutInflater().inflate(R.layout.item_list_seach_weizhi_right, null);
			final TextView title = (TextView) layout_base.findViewById(R.id.tv_title);
			final ImageView img_sel = (ImageView) layout_base.findViewById(R.id.img_select);
			title.setGravity(Gravity.CENTER);
			ZUtil.setTextOfTextView(title,itemList.get(i).getName());
			// For example, a value of 2 with paixu_id "2" shows the mark, and with paixu_id "3"
			// hides it.
			img_sel.setVisibility(String.valueOf(itemList.get(ii).getValue()).equals(paixu_id)?View.VISIBLE:View.GONE);
			if(String.valueOf(itemList.get(ii).getValue()).equals(paixu_id)){
				mSelectedItem = itemList.get(ii);
			}
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ii is the row index captured when the row was built, so the tap reads the
					// option that row shows.
					paixu_id = String.valueOf(itemList.get(ii).getValue());
					((RoomListActivity)context).mApp.getConfig().setString("paixu_id", paixu_id);
					BaseEvent event = new BaseEvent();
					event.what= EventType.TEJIA_ROOM_SHAI_CHANGE;
					event.msg="pop_paixu";
					EventBus.getDefault().post(event);
					dismiss();
				}
			});
			layout.addView(layout_base);
		}
	}
}

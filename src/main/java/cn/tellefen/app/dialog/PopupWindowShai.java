/*
 * Shows a filter panel under an anchor view with four option grids, filled from the area,
 * orientation, series and sign-month lists of a PublicData. Each grid has its own
 * GridViewOptionAdapter and a current pick in mSelItem1 to mSelItem4. Each pick is first set from
 * the ids passed to the constructor and then replaced by taps on its grid. The reset text clears
 * all four picks. The confirm text calls dismissWithData, the only path that writes the picks to
 * the app config and posts a TEJIA_ROOM_SHAI_CHANGE event, so closing through the dismiss view
 * saves nothing. The context must be a RoomListActivity.
 */
package cn.tellefen.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.tejiaroom.RoomListActivity;
import cn.tellefen.app.adapter.GridViewOptionAdapter;
import cn.tellefen.app.entity.PublicData;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PopupWindowShai extends PopupWindow{

	private View view;
	private RelativeLayout layout_root;
	private TextView txt_sure;
	private TextView txt_chongzhi;
	private GridView gridView1;
	private GridView gridView2;
	private GridView gridView3;
	private GridView gridView4;
	
	/**
	 * Current pick for each grid; null means no pick, which dismissWithData saves as an empty
	 * string.
	 */
	private PublicData.NameValue mSelItem1;
	private PublicData.NameValue mSelItem2;
	private PublicData.NameValue mSelItem3;
	private PublicData.NameValue mSelItem4;
	private GridViewOptionAdapter mAdapter1;
	private GridViewOptionAdapter mAdapter2;
	private GridViewOptionAdapter mAdapter3;
	private GridViewOptionAdapter mAdapter4;
	private List<PublicData.NameValue> mList1;
	private List<PublicData.NameValue> mList2;
	private List<PublicData.NameValue> mList3;
	private List<PublicData.NameValue> mList4;
	
	private Context context;
	private int screenWidth ;
	private int screenHeigh ;
	private View parent;
	/**
	 * Initial ids for each grid; setParams calls equals on them, so the constructor must get
	 * non-null ids.
	 */
	private String id1 = "";
	private String id2 = "";
	private String id3 = "";
	private String id4 = "";
	
	/**
	 * mData must return non-null lists, since setParams reads their sizes; the window is shown at
	 * the end of construction.
	 */
	public PopupWindowShai(Context context,PublicData mData,String area_id,String chaoxiang_id,
			String fengge_id,String time_id,View parent) {
		super(context);
		this.context = context;
		mList1 = mData.getRoom_area();
		mList2 = mData.getRoom_orientation();
		mList3 = mData.getRoom_series();
		mList4 = mData.getRoom_sign_month();
		
		this.parent = parent;
		this.id1 = area_id;
		this.id2 = chaoxiang_id;
		this.id3 = fengge_id;
		this.id4 = time_id;
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_shaixuan, null);
		setParams(view);
	}
		
	private void setParams(View view) {
		layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
		txt_sure = (TextView) view.findViewById(R.id.txt_sure);
		txt_chongzhi = (TextView) view.findViewById(R.id.txt_chongzhi);
		gridView1 = (GridView) view.findViewById(R.id.gridview_1);
		gridView2 = (GridView) view.findViewById(R.id.gridview_2);
		gridView3 = (GridView) view.findViewById(R.id.gridview_3);
		gridView4 = (GridView) view.findViewById(R.id.gridview_4);
		// Each adapter gets its starting id as well as its list; the loops below then mark the
		// matching item through doSelected.
		mAdapter1 = new GridViewOptionAdapter(context,id1,mList1);
		gridView1.setAdapter(mAdapter1);
		mAdapter2 = new GridViewOptionAdapter(context,id2,mList2);
		gridView2.setAdapter(mAdapter2);
		mAdapter3 = new GridViewOptionAdapter(context,id3,mList3);
		gridView3.setAdapter(mAdapter3);
		mAdapter4 = new GridViewOptionAdapter(context,id4,mList4);
		gridView4.setAdapter(mAdapter4);
		// A linear scan that stops at the first match, so with values 1, 3, 3 and id1 "3" the pick
		// is the item at index 1. With no match mSelItem1 stays null and no item is marked.
		for (int i = 0; i < mList1.size(); i++) {
			if(id1.equals(String.valueOf(mList1.get(i).getValue()))){
				mSelItem1 = mList1.get(i);
				mAdapter1.doSelected(String.valueOf(mSelItem1.getValue()));
				break;
			}
		}
		for (int i = 0; i < mList2.size(); i++) {
			if(id2.equals(String.valueOf(mList2.get(i).getValue()))){
				mSelItem2 = mList2.get(i);
				mAdapter2.doSelected(String.valueOf(mSelItem2.getValue()));
				break;
			}
		}
		for (int i = 0; i < mList3.size(); i++) {
			if(id3.equals(String.valueOf(mList3.get(i).getValue()))){
				mSelItem3 = mList3.get(i);
				mAdapter3.doSelected(String.valueOf(mSelItem3.getValue()));
				break;
			}
		}
		for (int i = 0; i < mList4.size(); i++) {
			if(id4.equals(String.valueOf(mList4.get(i).getValue()))){
				mSelItem4 = mList4.get(i);
				mAdapter4.doSelected(String.valueOf(mSelItem4.getValue()));
				break;
			}
		}
		
		
		view.findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is used as an index into mList1, and doSelected gets that
				// item's value as text to move the highlight.
				mSelItem1 = mList1.get(position);
				mAdapter1.doSelected(String.valueOf(mSelItem1.getValue()));
			}
		});
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelItem2 = mList2.get(position);
				mAdapter2.doSelected(String.valueOf(mSelItem2.getValue()));
			}
		});
		gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelItem3 = mList3.get(position);
				mAdapter3.doSelected(String.valueOf(mSelItem3.getValue()));
			}
		});
		gridView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelItem4 = mList4.get(position);
				mAdapter4.doSelected(String.valueOf(mSelItem4.getValue()));
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();    
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels; 
		screenHeigh = dm.heightPixels; 
		parent.getRootView();  
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layout_root.getLayoutParams();
		linearParams.width = LayoutParams.FILL_PARENT;
		// The root gets the full display height in pixels; the window's width is the display width
		// and its height wraps the content.
		linearParams.height = screenHeigh;
		layout_root.setLayoutParams(linearParams);
	    int[] location = new int[2];
		parent.getLocationOnScreen(location);
		setContentView(view);
		setWidth(screenWidth);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Grid taps only change the fields; this button is what saves them.
		txt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWithData();
			}
		});
		txt_chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears the picks and each adapter's highlight, but the stored filters
				// change only if confirm follows.
				mSelItem1 = null;
				mAdapter1.doSelected("");
				mSelItem2 = null;
				mAdapter2.doSelected("");
				mSelItem3 = null;
				mAdapter3.doSelected("");
				mSelItem4 = null;
				mAdapter4.doSelected("");
			}
		});
		setFocusable(true);
		setOutsideTouchable(false);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// Places the window's top-left corner under the anchor's bottom-left corner.
		showAsDropDown(parent);
	}
	
	/**
	 * Saves one key per grid. For example, mSelItem2 null gives "chaoxiang_id" = "", while a pick
	 * with value 5 gives "5". It also clears "fangxing_id", and the posted event has no msg set.
	 */
	private void dismissWithData() {
		((RoomListActivity)context).mApp.getConfig().setString("area_id", mSelItem1!=null?String.valueOf(mSelItem1.getValue()):"");
		((RoomListActivity)context).mApp.getConfig().setString("chaoxiang_id", mSelItem2!=null?String.valueOf(mSelItem2.getValue()):"");
		((RoomListActivity)context).mApp.getConfig().setString("fengge_id", mSelItem3!=null?String.valueOf(mSelItem3.getValue()):"");
		((RoomListActivity)context).mApp.getConfig().setString("time_id", mSelItem4!=null?String.valueOf(mSelItem4.getValue()):"");
		((RoomListActivity)context).mApp.getConfig().setString("fangxing_id", "");
		BaseEvent event = new BaseEvent();
		event.what= EventType.TEJIA_ROOM_SHAI_CHANGE;
		EventBus.getDefault().post(event);
		dismiss();
	}
}

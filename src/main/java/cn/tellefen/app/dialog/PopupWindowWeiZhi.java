/*
 * Shows a two-column location picker under an anchor view, with cities on the left and the chosen
 * city's projects on the right. Construction starts a request through OthersService and shows the
 * window at once. When the list of WeiZhiItem arrives, the load state view is hidden and
 * fillLayoutLeft builds the cities, calling fillLayoutRight for the city matching city_id. Taps
 * change city_id and project_id inside the popup and redraw the columns. Only the confirm text
 * writes both ids to the app config, clears "fangxing_id" and posts a TEJIA_ROOM_SHAI_CHANGE event
 * with msg "popweizhi". The context must be a RoomListActivity.
 */
package cn.tellefen.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.tejiaroom.RoomListActivity;
import cn.tellefen.app.entity.tejiaroom.WeiZhiItem;
import cn.tellefen.app.event.BaseEvent;
import cn.tellefen.app.event.EventType;
import cn.tellefen.app.http.HttpCallback;
import cn.tellefen.app.service.OthersService;
import cn.tellefen.app.utils.ZUtil;
import cn.tellefen.app.widget.LoadStateView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PopupWindowWeiZhi extends PopupWindow{

	private View view;
	private LoadStateView mLoadStateView;
	private RelativeLayout layout_root;
	private RelativeLayout layout_content;
	private LinearLayout layout_left;
	private LinearLayout layout_right;
	private TextView txt_sure;
	
	private Context context;
	private List<WeiZhiItem> mList;
	private WeiZhiItem.ProjectItem mSelectedItem;
	private int screenWidth ;
	private int screenHeigh ;
	private View parent;
	/**
	 * Working city id, compared as text with each item's getCity_id(); city taps change it and
	 * confirm saves it.
	 */
	private String city_id = "";
	/**
	 * Working project id, compared as text with getId() in the right column; a change of city sets
	 * it to "0".
	 */
	private String project_id = "";
	
	private OthersService mService;
	
	
	public PopupWindowWeiZhi(Context context,String city_id,String project_id,View parent) {
		super(context);
		mService = new OthersService(context);
		this.context = context;
		this.city_id = city_id;
		this.project_id = project_id;
		this.parent = parent;
		view = LayoutInflater.from(context).inflate(R.layout.popwindow_weizhi, null);
		setParams(view);
	}
		
	private void setParams(View view) {
		mLoadStateView = (LoadStateView) view.findViewById(R.id.load_state_view);
		layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
		layout_content = (RelativeLayout) view.findViewById(R.id.layout_content);
		layout_left = (LinearLayout) view.findViewById(R.id.layout_left);
		layout_right = (LinearLayout) view.findViewById(R.id.layout_right);
		txt_sure = (TextView) view.findViewById(R.id.txt_sure);
		
		
		view.findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The columns are filled whenever the response arrives, which can be after the window is
		// shown; until then the load state view stays visible.
		mService.getTeJiaRoomWeizhiData(new HttpCallback<List<WeiZhiItem>>() {
			@Override
			public void success(List<WeiZhiItem> result) {
				mList = result;
				mLoadStateView.setVisibility(View.GONE);
				fillLayoutLeft(mList,city_id);
			}
			@Override
			public void error(Exception e) {
				// On failure the message is shown in a toast, the load state view is left as it
				// is, and both columns stay empty.
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();    
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels; 
		screenHeigh = dm.heightPixels; 
		
		parent.getRootView();  
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layout_root.getLayoutParams();
		linearParams.width = LayoutParams.FILL_PARENT;
		linearParams.height = screenHeigh;
		layout_root.setLayoutParams(linearParams);
		
		// content area takes five sevenths of the screen height
		RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) layout_content.getLayoutParams();
		linearParams2.width = LayoutParams.FILL_PARENT;
		// Integer math multiplies first, so a 1920-pixel display gives 9600 / 7 = 1371 pixels.
		linearParams2.height = screenHeigh * 5/7;
		layout_content.setLayoutParams(linearParams2);
		
		
		
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		setContentView(view);
		setWidth(screenWidth);
		setHeight(LayoutParams.WRAP_CONTENT);
		
		// Saves whatever ids the popup holds. If the request never succeeded, these are still the
		// constructor's values.
		txt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				( (RoomListActivity)context).mApp.getConfig().setString("city_id", city_id);
				( (RoomListActivity)context).mApp.getConfig().setString("project_id", project_id);
				( (RoomListActivity)context).mApp.getConfig().setString("fangxing_id", "");
				BaseEvent event = new BaseEvent();
				event.what= EventType.TEJIA_ROOM_SHAI_CHANGE;
				event.msg = "popweizhi";
				EventBus.getDefault().post(event);
				dismiss();
			}
		});
		
		
		
		
		setFocusable(true);
		setOutsideTouchable(false);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		showAsDropDown(parent);
	}
	
	
	/**
	 * Rebuilds the left column and marks the city equal to cityid; that city's projects fill the
	 * right column, compared against the project_id field. If no city matches, fillLayoutRight is
	 * not called and the right column keeps its earlier rows.
	 */
	private void fillLayoutLeft(final List<WeiZhiItem> itemList,String cityid) {
		layout_left.removeAllViews();
		for(int i = 0; i < itemList.size(); i++){
			final int ii = i;
			RelativeLayout layout_base = (RelativeLayout) ((RoomListActivity) context).getLayoutInflater().inflate(R.layout.item_list_seach_weizhi_left, null);
			final TextView title = (TextView) layout_base.findViewById(R.id.tv_title);
			final LinearLayout laytou_sel = (LinearLayout) layout_base.findViewById(R.id.laytou_sel);
			ZUtil.setTextOfTextView(title,itemList.get(i).getName());
			if(String.valueOf(itemList.get(ii).getCity_id()).equals(cityid)){
				fillLayoutRight(itemList.get(ii).getList(),project_id);
			}
			laytou_sel.setVisibility(String.valueOf(itemList.get(ii).getCity_id()).equals(cityid)?View.VISIBLE:View.GONE);
			
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A city tap changes the local city_id, and resets project_id to "0" (every
					// store) when the city differs. The full redraw moves the marker and refills
					// the right column.
					String newCityId = String.valueOf(itemList.get(ii).getCity_id());
					// Example: with city_id "1" and project_id "7", tapping city "2" gives
					// project_id "0", while tapping city "1" again keeps "7".
					if(!newCityId.equals(city_id)){
						project_id = "0";
					}
					city_id = newCityId;
					fillLayoutLeft(itemList,city_id);
				}
			});
			layout_left.addView(layout_base);
		}
	}
	/**
	 * Rebuilds the right column and marks the project whose id equals projectid. After a city
	 * change that id is "0", so a mark shows only if a project has id 0; mSelectedItem ends on the
	 * last match.
	 */
	private void fillLayoutRight(final List<WeiZhiItem.ProjectItem> itemList,String projectid) {
		layout_right.removeAllViews();
		for(int i = 0; i < itemList.size(); i++){
			final int ii = i;
			RelativeLayout layout_base = (RelativeLayout) ((RoomListActivity) context).getLayoutInflater().inflate(R.layout.item_list_seach_weizhi_right, null);
			final TextView title = (TextView) layout_base.findViewById(R.id.tv_title);
			final ImageView img_sel = (ImageView) layout_base.findViewById(R.id.img_select);
			ZUtil.setTextOfTextView(title,itemList.get(i).getName());
			img_sel.setVisibility(String.valueOf(itemList.get(ii).getId()).equals(projectid)?View.VISIBLE:View.GONE);
			if(String.valueOf(itemList.get(ii).getId()).equals(projectid)){
				mSelectedItem = itemList.get(ii);
			}
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the right column is redrawn here; city_id and the left column stay
					// unchanged.
					project_id = String.valueOf(itemList.get(ii).getId());
					fillLayoutRight(itemList,project_id);
				}
			});
			layout_right.addView(layout_base);
		}
	}
	
}

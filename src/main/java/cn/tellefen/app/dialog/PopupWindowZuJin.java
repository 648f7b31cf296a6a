/*
 * Shows a rent-price filter as a drop-down popup under the given parent view, with a grid of
 * name/value options, a reset label and a confirm label. The constructor builds and shows the
 * popup, so creating it is enough to display it. Tapping a grid cell stores it in mSelItem and
 * tells the adapter which value to highlight, and reset clears both mSelItem and price_id. Confirm
 * writes the chosen value into the app config, posts a filter-change event on the EventBus and
 * dismisses.
 */
package cn.tellefen.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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

public class PopupWindowZuJin extends PopupWindow
{
    private GridViewOptionAdapter mAdapter;

    private RelativeLayout layout_root;

    private GridView gridView1;
    private List<PublicData.NameValue> mList;

    private Context context;

    /**
     * Option tapped in this session; it is null until a cell is tapped or after reset, and then
     * confirm falls back to price_id.
     */
    private PublicData.NameValue mSelItem;

    /**
     * Value preselected by the caller; the adapter receives it for the initial highlight.
     */
    private String price_id = "";

    private View parent, view;
    private int screenWidth, screenHeigh;
    private TextView txt_sure, txt_chongzhi;

    public PopupWindowZuJin(Context context, List<PublicData.NameValue> list, String price_id, View parent)
    {
        super(context);
        this.context = context;
        this.mList = list;
        this.parent = parent;
        this.price_id = price_id;
        this.view = LayoutInflater.from(context).inflate(R.layout.popwindow_zujin, null);
        this.setParams(view);
    }



    /**
     * The inflated layout must contain every id looked up here, and context must be an Activity
     * for the screen-metrics cast and a RoomListActivity for confirm.
     */
    private void setParams(View view)
    {
        layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        txt_chongzhi = (TextView) view.findViewById(R.id.txt_chongzhi);
        
        gridView1 = (GridView) view.findViewById(R.id.gridview_1);
        mAdapter = new GridViewOptionAdapter(context, price_id, mList);
        gridView1.setAdapter(mAdapter);//设置菜单Adapter
        
        view.findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                dismiss();
            }
        });
        
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The value is passed as a string, the same form as price_id and the empty string
                // used by reset.
                mSelItem = mList.get(position);
                mAdapter.doSelected(String.valueOf(mSelItem.getValue()));
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;

        parent.getRootView();

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layout_root.getLayoutParams();
        linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The root takes the full screen height in pixels, for example 1920 on a 1080x1920
        // display, while the popup itself is as wide as the screen and wraps its content height.
        linearParams.height = screenHeigh;
        layout_root.setLayoutParams(linearParams);

        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        this.setContentView(view);
        this.setWidth(screenWidth);
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        txt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dismissWithData();
            }
        });
        
        txt_chongzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Reset also clears the caller's price_id, so a later confirm stores an empty
                // zujin_id instead of the original value.
                mSelItem = null;
                price_id = "";
                mAdapter.doSelected("");
                
            }
        });
        
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setFocusable(true);
        // With a background drawable set, an outside-touchable popup is dismissed by touches
        // outside it, and that dismissal does not go through dismissWithData.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        this.showAsDropDown(parent);
    }
    
    /**
     * The stored zujin_id takes mSelItem's value first, then price_id, then an empty string, and
     * fangxing_id is cleared. The config is written before the event is posted, so handlers of
     * TEJIA_ROOM_SHAI_CHANGE that read it see the new value.
     */
    private void dismissWithData()
    {
        ((RoomListActivity)context).mApp.getConfig().setString("zujin_id", mSelItem != null ? String.valueOf(mSelItem.getValue()) : (price_id != null ? price_id : ""));
        ((RoomListActivity)context).mApp.getConfig().setString("fangxing_id", "");
        
        BaseEvent event = new BaseEvent();
        event.what = EventType.TEJIA_ROOM_SHAI_CHANGE;
        EventBus.getDefault().post(event);
        
        dismiss();
    }
}

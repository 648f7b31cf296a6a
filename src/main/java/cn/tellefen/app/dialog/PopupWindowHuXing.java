/*
 * Shows a drop-down grid of NameValue options under an anchor view, highlighting a single choice
 * through GridViewOptionAdapter and starting from a passed huxing_id. The constructor builds the
 * content and shows it at once, so creating the object displays it. Tapping an item only changes
 * the highlight. Reset clears the choice, and the dismiss view closes without saving. Confirm
 * writes the choice into the RoomListActivity config, posts TEJIA_ROOM_SHAI_CHANGE and closes. The
 * context must be a RoomListActivity, since it is cast to Activity for metrics and to
 * RoomListActivity on confirm.
 */
package cn.tellefen.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class PopupWindowHuXing extends PopupWindow {
    private TextView txt_sure;
    private TextView txt_chongzhi;
    private GridView gridView1;
    private GridViewOptionAdapter mAdapter;

    private List<PublicData.NameValue> mList;
    /**
     * Null until an item is tapped and again after reset; while null, confirm falls back to
     * huxing_id.
     */
    private PublicData.NameValue mSelItem;
    private Context context;
    private View parent;
    private View view;
    /**
     * The selection in effect when the popup opened; reset replaces it with an empty string.
     */
    private String huxing_id = "";
    private RelativeLayout layout_root;

    public PopupWindowHuXing(Context context, List<PublicData.NameValue> list, String huxing_id, View v) {
        super(context);
        this.context = context;
        this.mList = list;
        this.parent = v;
        this.huxing_id = huxing_id;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_huxing, null);
        // setParams ends by showing the popup, so the anchor v must already be attached to a
        // window when this constructor runs.
        setParams(view);
    }

    private int screenWidth;
    private int screenHeigh;

    private void setParams(View view) {
        layout_root = (RelativeLayout) view.findViewById(R.id.layout_root);
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        txt_chongzhi = (TextView) view.findViewById(R.id.txt_chongzhi);
        gridView1 = (GridView) view.findViewById(R.id.gridview_1);

        mAdapter = new GridViewOptionAdapter(context, this.huxing_id, this.mList);
        gridView1.setAdapter(mAdapter);

        // This area closes the popup without touching the config or posting an event, discarding
        // any tapped choice.
        view.findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value is turned into a string before it is compared for highlighting;
                // nothing is saved until confirm.
                mSelItem = mList.get(position);
                mAdapter.doSelected(mSelItem.getValue() + "");
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
        parent.getRootView();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)
                layout_root.getLayoutParams(); //取控件layout_root当前的布局参数

        linearParams.width = -1;// 设置宽度,-1也 表示 填充父布局，-2 表示 根据文本确定宽度
        linearParams.height = screenHeigh;// 设置高度为屏幕高度
        layout_root.setLayoutParams(linearParams);//使设置好的布局参数应用到控件上
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        setContentView(view);
        // The popup spans the full screen width, while its height is measured from the root, whose
        // height was set to the screen height above.
        setWidth(screenWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 自适应内容高度

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithData();
            }
        });
        txt_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both fields makes a following confirm store an empty string, and the
                // empty string passed to the adapter removes the highlight.
                mSelItem = null;
                huxing_id = "";
                mAdapter.doSelected("");
            }
        });
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 响应返回键必须的语句。
        this.setBackgroundDrawable(new BitmapDrawable());

        // 设置弹出窗体可点击
        this.setFocusable(true);
        // This later call overrides the false set above, so the popup ends up closing on touches
        // outside it.
        this.setOutsideTouchable(true);

        // 响应返回键必须的语句。
        this.setBackgroundDrawable(new BitmapDrawable());

        // Anchors the popup's top-left corner to the anchor view's bottom-left corner.
        this.showAsDropDown(parent);
    }

    /**
     * Example: opened with huxing_id "3" and confirmed with no tap stores "3"; tapping an item
     * whose value is 5 stores "5"; reset then confirm stores "".
     */
    private void dismissWithData() {
        // Only a RoomListActivity works here, since its mApp config receives the chosen ids.
        RoomListActivity mView = (RoomListActivity) context;
        // Without a tap the opening selection is kept, after a reset an empty string is stored,
        // and fangxing_id is always cleared. The
        // event is posted only after the config is written, so subscribers read the new values.
        mView.mApp.getConfig().setString("huxing_id",mSelItem != null? String.valueOf(mSelItem.getValue()):(huxing_id != null ? huxing_id : ""));
        mView.mApp.getConfig().setString("fangxing_id","");
        BaseEvent event = new BaseEvent();
        // The event carries only its type, so subscribers must take the new ids from the config.
        event.what = EventType.TEJIA_ROOM_SHAI_CHANGE;
        EventBus.getDefault().post(event);
        dismiss();
    }

}

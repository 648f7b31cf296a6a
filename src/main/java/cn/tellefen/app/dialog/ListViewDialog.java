/*
 * Shows a centred dialog listing HeTongSampleItem entries through DialogListAdapter, with an
 * optional title above the list. The title and the item click listener are read once, in
 * setParams, when the dialog is first created. A caller must set both before the first show,
 * because this class does not pass later changes on to the views. The content is sized to four
 * fifths of the screen width and half of its height.
 */
package cn.tellefen.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.adapter.DialogListAdapter;
import cn.tellefen.app.entity.hetong.HeTongSampleItem;
import cn.tellefen.app.utils.ZUtil;

import java.util.ArrayList;
import java.util.List;

public class ListViewDialog extends Dialog {


    /**
     * ARGB colour for the one-pixel row dividers drawn between list items.
     */
    private final static int dividerColor = 0xffdddddd;
    /**
     * Handed to the ListView in setParams; it may be null, which leaves rows without a click
     * handler.
     */
    AdapterView.OnItemClickListener listener;
    private ArrayList<HeTongSampleItem> listData = null;
    private String title = "";
    private final static float maxHeightScale = 0.6f;
    private Context context;
    private View view;
    private TextView titleTxt;
    private ListView listView;

    public ListViewDialog(Context context, int theme, List<HeTongSampleItem> list) {
        super(context, theme);
        this.context = context;
        // The caller must pass an ArrayList; any other List implementation fails this cast with a
        // ClassCastException.
        this.listData = (ArrayList<HeTongSampleItem>) list;
    }

    /**
     * Stores text only for the layout's own title view, not the window title, and has effect only
     * if called before the dialog is first shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);

        view = LayoutInflater.from(context).inflate(R.layout.dialog_list_view, null);
        setParams(view);
    }

    @SuppressWarnings("deprecation")
    private void setParams(View view) {
        titleTxt = (TextView) view.findViewById(R.id.txt_title);
        listView = (ListView) view.findViewById(R.id.listview_dialog);
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }

        // The title defaults to an empty string, which is the case this branch hides with GONE so
        // the list takes the space.
        if (ZUtil.isNullOrEmpty(title)) {
            titleTxt.setVisibility(View.GONE);
        } else {
            titleTxt.setVisibility(View.VISIBLE);
            ZUtil.setTextOfTextView(titleTxt, title);
        }
        DialogListAdapter dialogListAdapter = new DialogListAdapter(context, listData);
        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(1);
        listView.setAdapter(dialogListAdapter);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 1080x1920 screen this gives 1920*1/2 = 960 pixels tall and 1080*4/5 = 864 wide.
        int dialogHeight = (dm.heightPixels * 1) / 2;
        int dialogWidth = (dm.widthPixels * 4) / 5;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        setContentView(view, params);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Both setters write the same field, so whichever is called last before creation wins.
     */
    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

}

/*
 * Builds ViewPager pages for driving, walking or cycling route search results, one page per route
 * line. The adapter holds a single SearchResult of one of these three types; getCount and
 * instantiateItem branch on its runtime type to read route lines. Each page shows a mode icon and
 * title, distance and minutes, and one instruction row per step. setNewData with POSITION_NONE
 * makes every page be rebuilt, and the context must be a MapLineActivity for inflating rows.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellefen.app.R;
import cn.tellefen.app.activity.mendian.MapLineActivity;
import cn.tellefen.app.utils.ZUtil;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class TrafficVPAdapter extends PagerAdapter {
    /**
     * Holds a driving, walking or cycling result only; any other result type is never stored.
     */
    private SearchResult result;
    private Context mContext;


    /**
     * A null result or one of another type leaves result null, so getCount returns 0 and no pages
     * are built.
     */
    public TrafficVPAdapter(Context context, SearchResult res) {
        this.mContext = context;
        if (res != null) {
            if (res instanceof DrivingRouteResult) {
                this.result = res;
            }
            if (res instanceof WalkingRouteResult) {
                this.result = res;
            }
            if (res instanceof BikingRouteResult) {
                this.result = res;
            }
        }

    }


    /**
     * A null or unsupported result keeps the previous one, but the pager is still notified and
     * rebuilds its pages from it.
     */
    public void setNewData(SearchResult res) {
        if (res != null) {
            if (res instanceof DrivingRouteResult) {
                this.result = res;
            }
            if (res instanceof WalkingRouteResult) {
                this.result = res;
            }
            if (res instanceof BikingRouteResult) {
                this.result = res;
            }
        }

        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        // Stays 0 when no result is stored; otherwise it is the number of route lines of whichever
        // of the three types matched.
        int count = 0;
        if (result != null) {
            if (result instanceof DrivingRouteResult) {
                count = ((DrivingRouteResult) result).getRouteLines().size();
            }
            if (result instanceof WalkingRouteResult) {
                count = ((WalkingRouteResult) result).getRouteLines().size();
            }
            if (result instanceof BikingRouteResult) {
                count = ((BikingRouteResult) result).getRouteLines().size();
            }
        }

        return count;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    @Override
    public int getItemPosition(Object object) {
        // Forces all pages to be recreated on notifyDataSetChanged so a swapped result is always
        // shown.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(View container, final int position) {
        View view = View.inflate(mContext, R.layout.layout_traffic, null);
        ImageView img_pic = (ImageView) view.findViewById(R.id.img_way_icon);
        ImageView img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        TextView txt_distance = (TextView) view.findViewById(R.id.txt_distance);
        TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCloseClick(v, position);
            }
        });

        // Driving values are the defaults; the type checks below overwrite them for the matching
        // result type.
        Drawable icon = mContext.getResources().getDrawable(R.mipmap.icon_map_by_car);
        String wayStr = mContext.getResources().getString(R.string.map_way1);
        int distance = 0;
        int time = 0;
        int step = 0;
        if (result instanceof DrivingRouteResult) {
            icon = mContext.getResources().getDrawable(R.mipmap.icon_map_by_car);
            wayStr = mContext.getResources().getString(R.string.map_way1);
            distance = ((DrivingRouteResult) result).getRouteLines().get(position).getDistance();
            // Duration divided by 60 and truncated, e.g. 125 gives 2 minutes.
            time = ((DrivingRouteResult) result).getRouteLines().get(position).getDuration() / 60;
            // The step count sets how many instruction rows the loop below builds.
            step = ((DrivingRouteResult) result).getRouteLines().get(position).getAllStep().size();
        }
        if (result instanceof BikingRouteResult) {
            icon = mContext.getResources().getDrawable(R.mipmap.icon_map_by_bike);
            wayStr = mContext.getResources().getString(R.string.map_way3);
            distance = ((BikingRouteResult) result).getRouteLines().get(position).getDistance();
            time = ((BikingRouteResult) result).getRouteLines().get(position).getDuration() / 60;
            step = ((BikingRouteResult) result).getRouteLines().get(position).getAllStep().size();
        }
        if (result instanceof WalkingRouteResult) {
            icon = mContext.getResources().getDrawable(R.mipmap.icon_map_by_walk);
            wayStr = mContext.getResources().getString(R.string.map_way4);
            distance = ((WalkingRouteResult) result).getRouteLines().get(position).getDistance();
            time = ((WalkingRouteResult) result).getRouteLines().get(position).getDuration() / 60;
            step = ((WalkingRouteResult) result).getRouteLines().get(position).getAllStep().size();
        }

        img_pic.setImageDrawable(icon);
        ZUtil.setTextOfTextView(txt_title, wayStr);
        // Distance and minutes are passed as ints to the resource format strings.
        ZUtil.setTextOfTextView(txt_distance, String.format(mContext.getResources().getString(R.string.sss_tip_mi), distance));
        ZUtil.setTextOfTextView(txt_time, String.format(mContext.getResources().getString(R.string.sss_tip_minute), time));

        layout.removeAllViews();
        for (int j = 0; j < step; j++) {
            // The cast requires the context to be a MapLineActivity, otherwise it throws
            // ClassCastException.
            LinearLayout layoutItem = (LinearLayout) ((MapLineActivity) mContext).getLayoutInflater().inflate(R.layout.item_traffic_info, null);
            View line_top = layoutItem.findViewById(R.id.line_top);
            View line_bottom = layoutItem.findViewById(R.id.line_bottom);
            TextView title = (TextView) layoutItem.findViewById(R.id.txt_title);
            TextView bus = (TextView) layoutItem.findViewById(R.id.txt_bus);
            TextView info = (TextView) layoutItem.findViewById(R.id.txt_info);
            // These rows show only the instruction text; the title and vehicle label are always
            // hidden.
            title.setVisibility(View.GONE);
            bus.setVisibility(View.GONE);
            String instructions = "";
            // Reads the step's instructions from the route line of the page's own position.
            if (result instanceof DrivingRouteResult) {
                instructions = ((DrivingRouteResult) result).getRouteLines().get(position).getAllStep().get(j).getInstructions();
            }
            if (result instanceof BikingRouteResult) {
                instructions = ((BikingRouteResult) result).getRouteLines().get(position).getAllStep().get(j).getInstructions();
            }
            if (result instanceof WalkingRouteResult) {
                instructions = ((WalkingRouteResult) result).getRouteLines().get(position).getAllStep().get(j).getInstructions();
            }

            ZUtil.setTextOfTextView(info, instructions);
            // The first row hides the line above it and uses the darker text color.
            if (j == 0) {
                line_top.setVisibility(View.GONE);
                line_bottom.setVisibility(View.VISIBLE);
                info.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark3));
            }
            // The last row hides the line below it; with a single step both checks match and this
            // one wins, leaving the top line shown and the bottom hidden.
            if (j == step - 1) {
                line_top.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.GONE);
                info.setTextColor(mContext.getResources().getColor(R.color.txt_gray_dark3));
            }

            layout.addView(layoutItem);
        }
        ((ViewPager) container).addView(view);
        // Returns the page view as its own key, matching isViewFromObject.
        return view;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    /**
     * Optional; it is checked for null before the arrow tap is reported.
     */
    private setOnArrowListener listener;

    public void setOnArrowListener(setOnArrowListener listener) {
        this.listener = listener;
    }

    public interface setOnArrowListener {
        void onCloseClick(View v, int postion);

        void onShowClick(View v, int postion);
    }
}

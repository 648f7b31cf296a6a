/*
 * Builds one ViewPager page per mass-transit route, each with a summary header and a vertical list
 * of step rows. setNewData swaps the route list and, because getItemPosition returns
 * POSITION_NONE, every page is rebuilt. instantiateItem walks the route's grouped steps, adding
 * walking distance, minutes and bus stop counts, joining vehicle names with arrows for the title,
 * and carrying each ride's arrival station forward to label the next walking row. The context must
 * be a MapLineActivity, since rows are inflated through its inflater.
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

import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public class TrafficBusVPAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so the pager reads the caller's list directly; null input is
     * replaced by an empty list.
     */
    private List<MassTransitRouteLine> list;

    public TrafficBusVPAdapter(Context context, List<MassTransitRouteLine> lists) {
        this.mContext = context;
        if (lists == null)
            this.list = new ArrayList<MassTransitRouteLine>();
        else
            this.list = lists;
    }


    /**
     * Replaces the routes and notifies the pager; together with POSITION_NONE this makes every
     * existing page be destroyed and built again from the new list.
     */
    public void setNewData(List<MassTransitRouteLine> lists) {
        if (lists == null)
            this.list = new ArrayList<MassTransitRouteLine>();
        else
            this.list = lists;
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that no existing page is still valid, forcing a full
        // rebuild on each notifyDataSetChanged.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page view itself is the key returned by instantiateItem, so identity comparison is
        // enough.
        return arg0 == arg1;
    }


    /**
     * Builds a page with steps.size() + 1 rows: one per step group plus a final destination row.
     */
    @Override
    public Object instantiateItem(View container, final int position) {
        View view = View.inflate(mContext, R.layout.layout_traffic, null);
        ImageView img_pic = (ImageView) view.findViewById(R.id.img_way_icon);
        ImageView img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        TextView txt_distance = (TextView) view.findViewById(R.id.txt_distance);
        TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        // The listener is optional here; a tap on the arrow reports the index of the page it
        // belongs to.
        img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCloseClick(v, position);
            }
        });

        Drawable icon = mContext.getResources().getDrawable(R.mipmap.icon_map_by_bus);
        // Accumulated over the loop: wayStr is the arrow-joined vehicle names, distance is walking
        // metres, time is whole minutes, step is bus stops.
        String wayStr = "";
        int distance = 0;
        int time = 0;
        int step = 0;
        img_pic.setImageDrawable(icon);

        // Name and arrival station of the latest ride, kept so the next walking row can say where
        // to get off.
        String arriStr = "";
        String arriName = "";
        layout.removeAllViews();
        // Each inner list is one step group; only its first entry is read below.
        List<List<MassTransitRouteLine.TransitStep>> steps = list.get(position).getNewSteps();
        // one extra row for the destination
        for (int i = 0; i < steps.size() + 1; i++) {

            // The cast requires the page context to be a MapLineActivity, otherwise it throws
            // ClassCastException.
            LinearLayout layoutItem = (LinearLayout) ((MapLineActivity) mContext).getLayoutInflater().inflate(R.layout.item_traffic_info, null);
            View line_top = layoutItem.findViewById(R.id.line_top);
            View line_bottom = layoutItem.findViewById(R.id.line_bottom);
            TextView title = (TextView) layoutItem.findViewById(R.id.txt_title);
            TextView bus = (TextView) layoutItem.findViewById(R.id.txt_bus);
            TextView info = (TextView) layoutItem.findViewById(R.id.txt_info);
            // The first row hides the connecting line above it and the vehicle label, even when
            // the first group is a ride.
            if (i == 0) {
                line_top.setVisibility(View.GONE);
                line_bottom.setVisibility(View.VISIBLE);
                bus.setVisibility(View.GONE);
            }
            // The extra destination row hides the line below it and the vehicle label.
            if (i == steps.size()) {
                line_top.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.GONE);
                bus.setVisibility(View.GONE);
            }
            if (i != steps.size()) {
                // Only walking groups add to the distance total; rides add time and, for buses,
                // stops.
                if (steps.get(i).get(0).getVehileType() == MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK) {
                    distance += steps.get(i).get(0).getDistance();
                    // Integer division truncates per step: 150 seconds gives 2 minutes and 59
                    // gives 0, so the total can fall short of the summed seconds.
                    time += steps.get(i).get(0).getDuration() / 60;
                    if (i == 0) {
                        ZUtil.setTextOfTextView(title, mContext.getResources().getString(R.string.sss_tip_start));
                        ZUtil.setTextOfTextView(info, steps.get(i).get(0).getInstructions());
                    } else {
                        // A later walking row is labelled with the previous ride's arrival station
                        // and vehicle name; if no ride came before, the row keeps its layout
                        // defaults.
                        if (!ZUtil.isNullOrEmpty(arriName)) {
                            ZUtil.setTextOfTextView(title, String.format(mContext.getResources().getString(R.string.sss_tip_busdown), arriName));
                            ZUtil.setTextOfTextView(bus, arriStr);
                            ZUtil.setTextOfTextView(info, steps.get(i).get(0).getInstructions());
                        }
                    }

                } else {

                    if (steps.get(i).get(0).getBusInfo() != null) {
                        time += steps.get(i).get(0).getDuration() / 60;
                        // Only bus rides add stop counts; coach, plane and train branches below
                        // leave step unchanged.
                        step += steps.get(i).get(0).getBusInfo().getStopNum();
                        // Names are joined with arrows: "A" after the first ride, "A→B" after the
                        // second.
                        if (ZUtil.isNullOrEmpty(wayStr))
                            wayStr += steps.get(i).get(0).getBusInfo().getName();
                        else
                            wayStr += "→" + steps.get(i).get(0).getBusInfo().getName();
                        // Stored for the next walking row, which uses it as the get-off station.
                        arriName = steps.get(i).get(0).getBusInfo().getArriveStation();
                        arriStr = steps.get(i).get(0).getBusInfo().getName();
                        ZUtil.setTextOfTextView(title, String.format(mContext.getResources().getString(R.string.sss_tip_busup), steps.get(i).get(0).getBusInfo().getDepartureStation()));
                        ZUtil.setTextOfTextView(info, steps.get(i).get(0).getInstructions());
                        ZUtil.setTextOfTextView(bus, steps.get(i).get(0).getBusInfo().getName());
                    } else if(steps.get(i).get(0).getCoachInfo()!=null){
                        time += steps.get(i).get(0).getDuration() / 60;
                        if (ZUtil.isNullOrEmpty(wayStr))
                            wayStr += steps.get(i).get(0).getCoachInfo().getName();
                        else
                            wayStr += "→" + steps.get(i).get(0).getCoachInfo().getName();
                        arriName = steps.get(i).get(0).getCoachInfo().getArriveStation();
                        arriStr = steps.get(i).get(0).getCoachInfo().getName();
                        ZUtil.setTextOfTextView(title, String.format(mContext.getResources().getString(R.string.sss_tip_busup), steps.get(i).get(0).getCoachInfo().getDepartureStation()));
                        ZUtil.setTextOfTextView(info, steps.get(i).get(0).getInstructions());
                        ZUtil.setTextOfTextView(bus, steps.get(i).get(0).getCoachInfo().getName());
                    }else if(steps.get(i).get(0).getPlaneInfo()!=null){
                        time += steps.get(i).get(0).getDuration() / 60;
                        if (ZUtil.isNullOrEmpty(wayStr))
                            wayStr += steps.get(i).get(0).getPlaneInfo().getName();
                        else
                            wayStr += "→" + steps.get(i).get(0).getPlaneInfo().getName();
                        arriName = steps.get(i).get(0).getPlaneInfo().getArriveStation();
                        arriStr = steps.get(i).get(0).getPlaneInfo().getName();
                        ZUtil.setTextOfTextView(title, String.format(mContext.getResources().getString(R.string.sss_tip_busup), steps.get(i).get(0).getPlaneInfo().getDepartureStation()));
                        ZUtil.setTextOfTextView(info, steps.get(i).get(0).getInstructions());
                        ZUtil.setTextOfTextView(bus, steps.get(i).get(0).getPlaneInfo().getName());
                    }else if(steps.get(i).get(0).getTrainInfo()!=null){
                        time += steps.get(i).get(0).getDuration() / 60;
                        if (ZUtil.isNullOrEmpty(wayStr))
                            wayStr += steps.get(i).get(0).getTrainInfo().getName();
                        else
                            wayStr += "→" + steps.get(i).get(0).getTrainInfo().getName();
                        arriName = steps.get(i).get(0).getTrainInfo().getArriveStation();
                        arriStr = steps.get(i).get(0).getTrainInfo().getName();
                        ZUtil.setTextOfTextView(title, String.format(mContext.getResources().getString(R.string.sss_tip_busup), steps.get(i).get(0).getTrainInfo().getDepartureStation()));
                        ZUtil.setTextOfTextView(info, steps.get(i).get(0).getInstructions());
                        ZUtil.setTextOfTextView(bus, steps.get(i).get(0).getTrainInfo().getName());
                    }
                }
            } else {
                // The destination row gets the end label and empty info text.
                ZUtil.setTextOfTextView(title, mContext.getResources().getString(R.string.sss_tip_end));
                ZUtil.setTextOfTextView(info, "");
            }

            layout.addView(layoutItem);
        }

        ZUtil.setTextOfTextView(txt_title, wayStr);
        // Stop count and walking distance are passed as strings into the summary format.
        ZUtil.setTextOfTextView(txt_distance, String.format(mContext.getResources().getString(R.string.sss_tip_bus_info), String.valueOf(step), String.valueOf(distance)));
        ZUtil.setTextOfTextView(txt_time, String.format(mContext.getResources().getString(R.string.sss_tip_minute), String.valueOf(time)));
        ((ViewPager) container).addView(view);
        // Returns the page view as its own key, matching isViewFromObject.
        return view;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    /**
     * Optional; set through setOnArrowListener and only read when an arrow is tapped.
     */
    private setOnArrowListener listener;

    public void setOnArrowListener(setOnArrowListener listener) {
        this.listener = listener;
    }

    /**
     * onCloseClick receives the arrow view and the index of its page.
     */
    public interface setOnArrowListener {
        void onCloseClick(View v, int postion);

        void onShowClick(View v, int postion);
    }
}

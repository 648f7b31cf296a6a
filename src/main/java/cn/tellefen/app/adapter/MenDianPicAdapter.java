/*
 * Pages through pictures grouped under string keys. The LinkedHashMap keeps the groups in order,
 * and createList flattens all non-null groups into imgList in that order, which is what the pager
 * shows. indexOfMap and indexOfList translate between a flat page position and a group: the first
 * finds the group that contains a page, the second finds a group's first page. ImageViews removed
 * in destroyItem go back to a ViewRecycler, and instantiateItem takes views from it again. Because
 * getItemPosition returns POSITION_NONE, the pager rebuilds every page after setNewData.
 */
package cn.tellefen.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.coresdk.util.ViewRecycler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenDianPicAdapter extends PagerAdapter {
    private Context context;
    /**
     * Never null after the constructor or setNewData. A null group value is allowed and counts as
     * zero pictures.
     */
    private LinkedHashMap<String, List> imgs;
    /**
     * A flattened view of imgs that createList rebuilds. instantiateItem casts its elements to
     * String, so every group must hold only URL strings.
     */
    private List imgList = new ArrayList<>();
    private View.OnClickListener mListener;
    private ViewRecycler<ImageView> recycler;

    public MenDianPicAdapter(Context context, LinkedHashMap<String, List> imgs) {
        this.imgs = imgs;
        if (this.imgs == null) {
            this.imgs = new LinkedHashMap<>();
        }
        createList(this.imgs);
        this.context = context;
        recycler = new ViewRecycler<ImageView>(context) {

        };
    }

    public void setNewData(LinkedHashMap<String, List> imgs) {
        this.imgs = imgs;
        if (this.imgs == null) {
            this.imgs = new LinkedHashMap<>();
        }
        createList(this.imgs);
        this.notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.mListener = l;
    }

    public List getData() {
        return imgList;
    }

    public LinkedHashMap<String, List> getAllData() {
        return imgs;
    }

    /**
     * Example: groups of sizes 2, 0 and 3 give running totals of 2, 2 and 5, so position 1 returns
     * 0 and position 3 returns 2. An empty group is never returned. A position at or past the
     * total returns the number of groups.
     */
    public int indexOfMap(int position) {
        int index = 0;
        int count = 0;
        if (imgs != null) {
            for (Map.Entry<String, List> entry : imgs.entrySet()) {
                count = count + (entry.getValue() == null ? 0 : entry.getValue().size());
                if (position < count) {
                    return index;
                }
                index++;
            }
        }
        return index;
    }

    /**
     * Works the other way from indexOfMap and returns the flat position of a group's first
     * picture. With group sizes 2, 0 and 3, group 0 gives 0, group 1 gives 2 and group 2 gives 2.
     * A group index past the end gives the total, 5.
     */
    public int indexOfList(int position) {
        int index = 0;
        int count = 0;
        if (imgs != null) {
            for (Map.Entry<String, List> entry : imgs.entrySet()) {
                if (position == index) {
                    return count;
                }
                count = count + (entry.getValue() == null ? 0 : entry.getValue().size());
                index++;
            }
        }
        return count;
    }

    private void createList(LinkedHashMap<String, List> imgs) {
        // Cleared first so that repeated setNewData calls do not append to the previous
        // flattening.
        imgList.clear();
        for (List list : imgs.values()) {
            if (list != null) {
                imgList.addAll(list);
            }
        }
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the view from the recycler, which destroyItem refills with the views of removed
        // pages.
        ImageView view = recycler.get();
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String urlString = (String) imgList.get(position);
        ImageUtil.setImageByGlide(context, view, urlString, 800, 600);

        // The listener is attached only when a page is created, so a listener set later reaches
        // only pages created after that.
        view.setOnClickListener(mListener);
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
        // A view goes back to the recycler only after it is removed from the container, so a
        // reused view has no parent when it is added again.
        recycler.put((ImageView) object);
    }

}

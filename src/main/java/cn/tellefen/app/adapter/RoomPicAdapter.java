/*
 * Pages through every picture of a grouped map (group key to URL list) as one flat sequence,
 * reusing a pool of ImageViews. createList flattens the map in insertion order into imgList, which
 * drives getCount and instantiateItem. indexOfMap and indexOfList convert between a flat page
 * index and a group index over that same order. getItemPosition returns POSITION_NONE so that
 * setNewData makes the ViewPager rebuild every page.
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

public class RoomPicAdapter extends PagerAdapter {

    /**
     * Flat list of all URLs in group order; instantiateItem casts each element to String.
     */
    private List imgList = new ArrayList();
    /**
     * Insertion order of the groups fixes the order of pages.
     */
    private LinkedHashMap<String, List> imgs;
    private Context context;
    private ViewRecycler<ImageView> recycler;
    private View.OnClickListener mListener;

    public RoomPicAdapter(Context context, LinkedHashMap<String, List> imgs) {
        this.imgs = imgs;
        if (this.imgs == null) {
            this.imgs = new LinkedHashMap<String, List>();
        }
        createList(this.imgs);
        this.context = context;
        // Pool that supplies views in instantiateItem and takes them back in destroyItem.
        this.recycler = new ViewRecycler<ImageView>(context) {
        };
    }

    /**
     * A null map becomes an empty one, giving zero pages.
     */
    public void setNewData(LinkedHashMap<String, List> imgs) {
        this.imgs = imgs;
        if (this.imgs == null) {
            this.imgs = new LinkedHashMap<String, List>();
        }
        createList(this.imgs);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener l) {
        mListener = l;
    }

    /**
     * Returns the live list, which setNewData clears and refills.
     */
    public List getData() {
        return imgList;
    }

    public LinkedHashMap<String, List> getAllData() {
        return imgs;
    }

    /**
     * Adds group sizes in order and returns the first group whose running total exceeds index.
     * Example with sizes 3, 2, 4: index 4 fails at total 3 and matches at total 5, so it returns
     * 1. An index beyond all pictures returns the number of groups. The viewSize > 0 guard skips
     * leading empty groups and avoids division by zero.
     */
    public int indexOfMap(int index) {
        int index_map = 0;//默认为0，点击计算到的不超过该循环包含的图片数

        int viewSize = 0;
        if (imgs != null) {
            for (Map.Entry<String, List> entry : imgs.entrySet()) {
                viewSize += entry.getValue() == null ? 0 : entry.getValue().size();
                if (viewSize > 0 && index / viewSize == 0) {//该entry包含index图片
                    return index_map;
                } else {
                    index_map++;
                }
            }
        }
        return index_map;
    }

    // 返回第index个分组的第一张图片在整个图片列表中的位置
    public int indexOfList(int index) {
        // Example with sizes 3, 2, 4: index 2 returns 5. An index at or above the group count
        // returns the total picture count, 9 here.
        int index_list = 0;

        int next = 0;
        if (imgs != null) {
            int count = 0;
            for (Map.Entry<String, List> entry : imgs.entrySet()) {
                if (index == count) {
                    return index_list;
                } else {
                    next += entry.getValue() == null ? 0 : entry.getValue().size();
                    index_list = next;
                }
                count++;
            }
        }
        return index_list;
    }

    /**
     * Null group lists are skipped, so they add no pages.
     */
    private void createList(LinkedHashMap<String, List> imgs) {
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
        // Makes the ViewPager drop and recreate every page on notifyDataSetChanged, because flat
        // positions can shift when the map changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A pooled view may come from an earlier page, so scale type, image and listener are set
        // again on every bind.
        ImageView view = recycler.get();
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String urlString = (String) imgList.get(position);
        ImageUtil.setImageByGlide(context, view, urlString, 800, 600);
        // Pages built before setOnClickListener keep the earlier listener until they are
        // recreated.
        view.setOnClickListener(mListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view goes back to the pool for later instantiateItem calls.
        container.removeView((ImageView) object);
        recycler.put((ImageView) object);
    }

}

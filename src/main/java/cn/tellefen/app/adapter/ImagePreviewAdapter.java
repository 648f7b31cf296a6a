package cn.tellefen.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tellefen.app.utils.ImageUtil;
import cn.tellefen.coresdk.util.ViewRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-size image per page for the image preview. A click on any page goes to the listener.
 */
public class ImagePreviewAdapter extends PagerAdapter {
    private Context context;
    private List<String> imgs = new ArrayList<>();
    private View.OnClickListener mListener;
    private ViewRecycler<ImageView> recycler;

    public ImagePreviewAdapter(Context context, List<String> imgs) {
        this.context = context;
        // A null list shows no pages.
        if (imgs != null) {
            this.imgs.addAll(imgs);
        }
        recycler = new ViewRecycler<ImageView>(context) {

        };
    }

    public void setOnClickListener(View.OnClickListener l) {
        this.mListener = l;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = recycler.get();
        // The whole image is shown, scaled to fit the screen.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageUtil.setImageNormal(context, view, imgs.get(position));
        view.setOnClickListener(mListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
        recycler.put((ImageView) object);
    }

}

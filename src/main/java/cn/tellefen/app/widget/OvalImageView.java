/*
 * Clips the ImageView's drawing to a rounded rectangle covering the whole view. The corner radius
 * is read once when the view is built, from XML or else the ovalimage_radius dimension resource,
 * while the path is rebuilt from the current size on every draw.
 */
package cn.tellefen.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.tellefen.app.R;

/**
 * ImageView drawn inside a rounded rectangle. Radius: app:ovalimage_radius (default 5dp).
 */
public class OvalImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalImageView);
        // getDimension returns pixels as a float, already converted from the unit used in XML or
        // the resource.
        mRadius = a.getDimension(R.styleable.OvalImageView_ovalimage_radius,
                getResources().getDimension(R.dimen.ovalimage_radius));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        // The same radius on both axes gives circular corners.
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Restoring to the saved count afterwards removes the clip, so later drawing on this
        // canvas is not cut.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

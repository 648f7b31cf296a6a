package cn.tellefen.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.tellefen.app.R;

/**
 * Shows the part of another view that lies behind it, blurred (drawn small and scaled back up),
 * under a translucent overlay.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;

    private View mBlurredView;
    private int mVagueHeight = -1;
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private boolean mDrawing;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private final int[] mLoc = new int[2];
    private final int[] mBlurredLoc = new int[2];
    private final int mOverlayColor;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOverlayColor = getResources().getColor(R.color.blurring_overlay);
    }

    /**
     * @param blurredView the view to show blurred behind this one
     * @param vagueHeight height (px) of the blurred band from the top, -1 for all of this view
     */
    public void setBlurredView(View blurredView, int vagueHeight) {
        mBlurredView = blurredView;
        mVagueHeight = vagueHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = mVagueHeight == -1 ? getHeight() : Math.min(mVagueHeight, getHeight());
        // mDrawing stops the recursion when this view sits inside the blurred one
        if (mBlurredView != null && w > 0 && h > 0 && !mDrawing) {
            mDrawing = true;
            int bw = Math.max(1, w / DOWNSAMPLE);
            int bh = Math.max(1, h / DOWNSAMPLE);
            if (mBitmap == null || mBitmap.getWidth() != bw || mBitmap.getHeight() != bh) {
                mBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                mBitmapCanvas = new Canvas(mBitmap);
            }
            mBitmap.eraseColor(Color.TRANSPARENT);
            getLocationOnScreen(mLoc);
            mBlurredView.getLocationOnScreen(mBlurredLoc);
            int save = mBitmapCanvas.save();
            mBitmapCanvas.scale(bw / (float) w, bh / (float) h);
            mBitmapCanvas.translate(mBlurredLoc[0] - mLoc[0] - mBlurredView.getScrollX(),
                    mBlurredLoc[1] - mLoc[1] - mBlurredView.getScrollY());
            mBlurredView.draw(mBitmapCanvas);
            mBitmapCanvas.restoreToCount(save);
            mDst.set(0, 0, w, h);
            canvas.drawBitmap(mBitmap, null, mDst, mPaint);
            mDrawing = false;
        }
        canvas.drawColor(mOverlayColor);
    }
}

// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, drawn from a view at once or
// decoded from a resource when the map first needs it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resId = 0;
    }

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            int fallback = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics());
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}

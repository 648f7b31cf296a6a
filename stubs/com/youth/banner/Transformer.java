// Stand-in for Banner 1.4's Transformer: page animations by class; Default is the plain slide.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** Plain slide: pages keep their place, scale and rotation; off-screen pages are hidden. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0f);
            page.setTranslationY(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setRotation(0f);
            page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        }
    }
}

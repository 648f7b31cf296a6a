// Stand-in for FlycoTabLayout's CommonTabLayout (the served build needs AndroidX): a row of equal
// tabs, one TextView per CustomTabEntity (with its icon above the title when it has one), and an
// indicator line under the current tab. A tap on another tab selects it and calls onTabSelect, a
// tap on the current one calls onTabReselect; setCurrentTab selects without calling the listener.
// Text colours come from android:textColor (a selector on state_selected) when the layout gives
// one, else the library's defaults (white, translucent white).
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Only android:textColor is read in this stub, and the library's own layout attributes
 * (tl_indicator_color, tl_textSelectColor, tl_textUnselectColor and the rest) are ignored, unlike
 * FlycoTabLayout, which styles its tabs and indicator from them.
 */
public class CommonTabLayout extends LinearLayout {

    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorStateList mTextColors;

    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private float mTextsizeSp = 13f;
    private float mTabPaddingDp = 10f;
    private float mIndicatorWidthDp = -1f;
    private static final float INDICATOR_HEIGHT_DP = 2f;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        ColorStateList colors = a.getColorStateList(0);
        a.recycle();
        if (colors == null) {
            colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFFFFFFFF, 0xAAFFFFFF});
        }
        mTextColors = colors;
        mIndicatorPaint.setColor(mTextColors.getColorForState(new int[]{android.R.attr.state_selected}, 0xFFFFFFFF));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        if (mCurrentTab >= mTabEntitys.size()) {
            mCurrentTab = 0;
        }
        removeAllViews();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(mTabEntitys.get(i).getTabTitle());
            tab.setTextColor(mTextColors);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setTextsize(float textsizeSp) {
        mTextsizeSp = textsizeSp;
        updateTabs();
    }

    public void setTabPadding(float tabPaddingDp) {
        mTabPaddingDp = tabPaddingDp;
        updateTabs();
    }

    public void setIndicatorWidth(float indicatorWidthDp) {
        mIndicatorWidthDp = indicatorWidthDp;
        invalidate();
    }

    private void updateTabs() {
        int pad = (int) dp(mTabPaddingDp);
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            CustomTabEntity entity = mTabEntitys.get(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsizeSp);
            tab.setPadding(pad, 0, pad, 0);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentTab < 0 || mCurrentTab >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mCurrentTab);
        float width = mIndicatorWidthDp < 0 ? tab.getWidth() : Math.min(dp(mIndicatorWidthDp), tab.getWidth());
        float left = tab.getLeft() + (tab.getWidth() - width) / 2f;
        canvas.drawRect(left, getHeight() - dp(INDICATOR_HEIGHT_DP), left + width, getHeight(), mIndicatorPaint);
    }
}

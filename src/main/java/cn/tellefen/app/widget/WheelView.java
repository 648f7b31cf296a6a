/*
 * Draws a vertical column of adapter strings and turns it by drag, fling or tap. Every move goes
 * through doScroll, which adds pixels to scrollingOffset and, whenever that passes half an item,
 * changes currentItem and takes whole item heights back off, so the offset stays within half an
 * item; it also holds the wheel at the first and last items. Flings and settle animations run a
 * Scroller stepped by the scrollStep runnable, which feeds each pixel delta to doScroll and, once
 * motion stops, animates the leftover offset back to zero through justify. Changed listeners hear
 * each change of currentItem as it happens.
 */
package cn.tellefen.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cn.tellefen.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a vertical column of adapter items, the centre one is current. Drag or fling to
 * turn it; it always settles on an item. getCurrentItem is the item nearest the centre.
 */
public class WheelView extends View {

    /** Adapter type the callers implement. */
    public interface WheelAdapter extends cn.tellefen.app.adapter.WheelAdapter {
    }

    /** Listener type the callers implement. */
    public interface OnWheelChangedListener extends cn.tellefen.app.listener.OnWheelChangedListener {
    }

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for the settle and tap animations started by scrollBy.
     */
    private static final int SCROLL_DURATION = 300;
    /**
     * Delay between animation steps, about one frame at 60 frames per second.
     */
    private static final int FRAME_DELAY = 16;
    private static final int TEXT_PADDING = 10; // dp left and right of the text

    private WheelAdapter adapter;
    /**
     * Index of the item in the centre row; setAdapter moves it to the last item when a smaller
     * adapter is set.
     */
    private int currentItem = 0;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the centre row; its text size also sets the measured width.
     */
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels, 2.2 times the text size; while it is zero nothing scrolls or is drawn.
     */
    private int itemHeight;

    // pixels the items are moved down from their resting place, within half an item
    private int scrollingOffset;
    /**
     * lastTouchY advances only by the whole pixels already applied, so fractions carry into the
     * next move; downY stays at the press point for the slop check.
     */
    private float lastTouchY;
    private float downY;
    /**
     * Set once the finger has moved past touchSlop; until then a release counts as a tap.
     */
    private boolean dragged;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * Scroller position at the previous step, so each step applies only the change since then;
     * reset to 0 because each scroll and fling starts at 0.
     */
    private int lastScrollY;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                // doScroll reports hitting an end, which stops a fling there instead of letting it
                // run on against the limit.
                boolean clamped = doScroll(delta);
                if (clamped) {
                    scroller.forceFinished(true);
                    more = false;
                }
            }
            // While the scroller still moves, the next frame is posted; once it ends, a leftover
            // offset starts a short settle animation, otherwise the wheel is just redrawn.
            if (more) {
                postDelayed(this, FRAME_DELAY);
            } else if (scrollingOffset != 0) {
                justify();
            } else {
                invalidate();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // Also sets itemHeight, which measuring and drawing depend on.
        setTextSize(getResources().getDimensionPixelSize(R.dimen.wheel_text_size));
        itemPaint.setColor(getResources().getColor(R.color.wheel_text));
        currentPaint.setColor(getResources().getColor(R.color.wheel_text_current));
        linePaint.setColor(getResources().getColor(R.color.wheel_line));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /** Text size in pixels; the item height follows it. */
    public void setTextSize(int size) {
        itemPaint.setTextSize(size);
        currentPaint.setTextSize(size);
        // A 40 px text gives 88 px rows and, with five visible rows, a wanted height of 440 px
        // plus padding.
        itemHeight = (int) (size * 2.2f);
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * A null adapter empties the wheel. The current item is kept, or moved to the last item when
     * the new adapter has fewer.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // An animation still running would otherwise go on moving the new items.
        stopScrolling();
        int count = getItemsCount();
        // An empty or null adapter leaves currentItem as it was.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index current; an index outside the items is ignored. Changed listeners hear of a
     * change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0 || index < 0 || index >= count) {
            return;
        }
        stopScrolling();
        // Drops any partial move so the chosen item sits exactly in the centre.
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    /**
     * Moves the items by delta pixels (down is positive, bringing earlier items to the centre).
     * Returns true when the wheel hit its first or last item.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            scrollingOffset = 0;
            return true;
        }
        // With 88 px rows, currentItem 3 and offset 0, a delta of +50 makes the offset 50 and
        // steps round(0.57) = 1, so item 2 becomes current and the offset becomes 50 - 88 = -38,
        // drawing item 2 38 px above the centre.
        scrollingOffset += delta;
        int steps = Math.round(scrollingOffset / (float) itemHeight);
        int pos = currentItem - steps;
        boolean clamped = false;
        // Past either end the move stops at that end's item, using only the steps actually
        // available.
        if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - (count - 1);
            pos = count - 1;
        }
        scrollingOffset -= steps * itemHeight;
        // no pulling past either end
        if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
            // At currentItem 0, a +30 delta gives steps 0 and offset 30, which is cut to 0 and
            // reported as clamped.
            scrollingOffset = 0;
            clamped = true;
        }
        changeCurrentItem(pos);
        invalidate();
        return clamped;
    }

    private void stopScrolling() {
        // The posted frame has to be removed as well as the scroller stopped, or a pending
        // scrollStep would run again.
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        invalidate();
    }

    /** Brings the current item back to the centre. */
    private void justify() {
        // An offset of -38 animates a +38 px move over SCROLL_DURATION, which brings the current
        // item back to the centre.
        scrollBy(-scrollingOffset);
    }

    /** Animates a move of dy pixels. */
    private void scrollBy(int dy) {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, dy, SCROLL_DURATION);
        // The first step runs a frame later; scrollStep posts the rest itself.
        postDelayed(scrollStep, FRAME_DELAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed while disabled or empty, so they do not reach views behind.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a parent such as a ScrollView from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A press stops any fling or settle in progress, so the wheel halts under the
                // finger.
                removeCallbacks(scrollStep);
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                downY = lastTouchY;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                    // Restarting from here keeps the slop distance from being applied as a sudden
                    // jump.
                    lastTouchY = event.getY();
                }
                if (dragged) {
                    // Truncated to whole pixels; the remainder stays in event.getY() - lastTouchY
                    // for the next move.
                    int delta = (int) (event.getY() - lastTouchY);
                    if (delta != 0) {
                        lastTouchY += delta;
                        doScroll(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system's maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragged && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    // The bounds are effectively unlimited; the wheel's ends are enforced by
                    // doScroll clamping at each step.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postDelayed(scrollStep, FRAME_DELAY);
                } else if (dragged) {
                    // A slow drag just settles on the nearest item.
                    justify();
                } else if (event.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
                    // a tap on another row turns that row to the centre
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // In a 440 px view with 88 px rows, a tap at y = 320 gives round(100 / 88) =
                    // 1, so the items move up 88 px plus any leftover offset and the next item
                    // becomes current.
                    if (rows != 0) {
                        scrollBy(-rows * itemHeight - scrollingOffset);
                    } else if (scrollingOffset != 0) {
                        justify();
                    }
                    // The tap also runs any click listener and accessibility click handling.
                    performClick();
                } else if (scrollingOffset != 0) {
                    // A cancel that was not a drag still settles a partial offset.
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private String getItemText(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        // Indexes beyond either end give null, which onDraw skips, leaving blank rows above the
        // first and below the last item.
        if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    private float maxTextWidth() {
        float max = 0;
        int count = getItemsCount();
        for (int i = 0; i < count; i++) {
            String text = adapter.getItem(i);
            if (text != null) {
                max = Math.max(max, currentPaint.measureText(text));
            }
        }
        // When no item has text, the width falls back to getMaximumLength times the width of "0".
        if (max == 0 && adapter != null && adapter.getMaximumLength() > 0) {
            max = currentPaint.measureText("0") * adapter.getMaximumLength();
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 10 dp on each side of the text; at density 3 that is 30 px.
        int padding = (int) (TEXT_PADDING * getResources().getDisplayMetrics().density);
        int wantWidth = (int) maxTextWidth() + padding * 2 + getPaddingLeft() + getPaddingRight();
        int wantHeight = itemHeight * DEF_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize(Math.max(wantWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no row height no row can be placed.
        if (itemHeight == 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // lines above and below the current row
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // The two lines are drawn even when there are no items.
        if (getItemsCount() == 0) {
            return;
        }
        Paint.FontMetrics fm = currentPaint.getFontMetrics();
        // Moves the baseline so the glyph box centres on the row's y: for ascent -30 and descent 8
        // the baseline sits 11 px below the centre.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // One more row per side than fits, so a row moving in while scrolling is already drawn: a
        // 440 px view with 88 px rows gives 440 / 88 / 2 + 1 = 3, rows -3 to 3.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int k = -half; k <= half; k++) {
            String text = getItemText(currentItem + k);
            if (text == null) {
                continue;
            }
            // scrollingOffset shifts every row together, and it stays within half a row, so the
            // drawn rows still cover the view.
            float y = centerY + k * itemHeight + scrollingOffset;
            // Only the row at k = 0 gets the current colour, even while it is partly off centre
            // during a scroll.
            Paint p = k == 0 ? currentPaint : itemPaint;
            float w = p.measureText(text);
            canvas.drawText(text, centerX - w / 2f, y + baselineShift, p);
        }
    }
}

/*
 * Extends ListView so that a pull down at the top grows a header row and a pull up at the bottom
 * lifts a footer row, and a release far enough turns into onRefresh or onLoadMore on the
 * registered IXListViewListener. onTouchEvent turns finger movement into header height or footer
 * bottom margin and sets the shared STATE_* value on each. On release it either starts a load or
 * animates the view back through a Scroller stepped by a posted Runnable. The list registers
 * itself as its own scroll listener to learn the row count, and forwards scroll callbacks to the
 * caller's listener. Once a load has started, the caller ends it with stopRefresh or stopLoadMore.
 */
package cn.tellefen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import cn.tellefen.app.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer.
 * The header is the first row (not selectable), the footer the last one, so item clicks should
 * read the row through parent.getAdapter().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Shared by Header and Footer: NORMAL shows the idle hint, READY means a release now would
     * trigger, and LOADING shows the progress bar.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Tells mScrollStep which view the running Scroller animation resizes.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /**
     * Delay in milliseconds between animation steps; with SCROLL_DURATION at 400, an animation
     * takes about 25 steps.
     */
    private static final int FRAME_DELAY = 16;
    // pull distance (px) past which a release loads more
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // the finger moves this much farther than the header grows
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * Raw screen Y of the previous touch event; -1 means no gesture is being tracked, so the next
     * event seeds it and yields a zero delta.
     */
    private float mLastY = -1;
    // the fraction of a pixel not yet applied to the header or footer
    private float mPullRemainder;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private Header mHeader;
    /**
     * Pixel height of the header content: the visible height past which a release refreshes, and
     * the height the header rests at while refreshing.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private Footer mFooter;
    /**
     * Starts false, so load-more stays off and the footer stays hidden until
     * setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Row count from the last onScroll, with header and footer rows included, so mTotalItemCount -
     * 1 is the position of the footer row.
     */
    private int mTotalItemCount;

    /**
     * Applies one Scroller frame to whichever view mScrollBack names, and reposts itself every
     * FRAME_DELAY ms until computeScrollOffset reports that the animation is over.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeader.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooter.setBottomMargin(mScroller.getCurrY());
            }
            if (more) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Registers the list as the underlying scroll listener through super, because the override
     * below only stores the caller's listener; the header is added as an unselectable first row,
     * while the footer is only built and hidden here and is attached in setAdapter.
     */
    private void init(Context context) {
        mScroller = new Scroller(context);
        super.setOnScrollListener(this);
        mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        mHeader = new Header(context);
        addHeaderView(mHeader, null, false);
        mFooter = new Footer(context);
        mFooter.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes last, after any header the caller added
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE hides the arrow and text but keeps their space in the header.
        mHeader.content.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooter.hide();
            mFooter.setOnClickListener(null);
            mFooter.setClickable(false);
        } else {
            // Re-enabling clears any load in progress, so a later pull or footer tap can start a
            // new one.
            mPullLoading = false;
            mFooter.show();
            mFooter.setState(STATE_NORMAL);
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            // The flag is cleared before resetHeaderHeight, so the header animates to 0 instead of
            // resting at mHeaderViewHeight.
            mPullRefreshing = false;
            mHeader.setState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // Only the footer text changes here; the bottom margin was already animated back on
            // release.
            mFooter.setState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeader.time.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * Converts a float delta to whole pixels and carries the truncated fraction into the next
     * call, so slow drags still add up. Example: delta 2.7 with remainder 0.5 gives a total of
     * 3.2, returns 3 and keeps 0.2; a following delta of -1.3 gives -1.1, returns -1 (the cast
     * truncates toward zero) and keeps -0.1.
     */
    private int takePixels(float delta) {
        float total = delta + mPullRemainder;
        int pixels = (int) total;
        mPullRemainder = total - pixels;
        return pixels;
    }

    private void updateHeaderHeight(float delta) {
        // setVisibleHeight clamps negatives to 0, so pushing up can shrink the header but never
        // below hidden.
        mHeader.setVisibleHeight(takePixels(delta) + mHeader.getVisibleHeight());
        // While a refresh runs, the header stays in LOADING; otherwise it flips to READY once it
        // is taller than mHeaderViewHeight, e.g. with a 60 px header, 61 px is READY and 60 px is
        // NORMAL.
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeader.setState(mHeader.getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to its first row while the header grows above it.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeader.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // while refreshing and partly pulled back, leave it where it is
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // Example with a 60 px header: not refreshing at 90 px animates by -90 to 0; refreshing at
        // 90 px animates by -30 to 60; refreshing at 40 px has already returned above.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        startScroll(height, finalHeight - height);
    }

    private void updateFooterHeight(float delta) {
        // The READY test uses the unclamped sum; setBottomMargin then clamps it at 0.
        int height = mFooter.getBottomMargin() + takePixels(delta);
        if (mEnablePullLoad && !mPullLoading) {
            // With the 50 px threshold, a margin of 51 shows READY and 50 stays NORMAL.
            mFooter.setState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        mFooter.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooter.getBottomMargin();
        // A margin of 0 leaves nothing to animate.
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            startScroll(bottomMargin, -bottomMargin);
        }
    }

    private void startScroll(int from, int dy) {
        // Removing a pending step first keeps two animations from driving mScrollStep at once; the
        // new animation also retargets it through mScrollBack.
        removeCallbacks(mScrollStep);
        mScroller.startScroll(0, from, 0, dy, SCROLL_DURATION);
        postDelayed(mScrollStep, FRAME_DELAY);
    }

    private void startLoadMore() {
        // Ignores pulls and footer taps while a load runs, so onLoadMore fires once until
        // stopLoadMore or setPullLoadEnable(true) clears the flag.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooter.setState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds mLastY when a gesture reaches here without a tracked earlier event, so its first
        // MOVE gives a delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                // Drops any fraction left over from the previous gesture.
                mPullRemainder = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins when both apply, and once the header is partly shown,
                // upward moves go to it and shrink it instead of scrolling the list. The footer
                // branch needs the footer row visible and either some margin already or an upward
                // move, whose sign is flipped so that pulling up raises the margin. Dividing by
                // OFFSET_RATIO makes an 18 px move change the size by 10 px.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    // at the top: pulling down shows the header
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooter.getBottomMargin() > 0 || deltaY < 0)) {
                    // at the bottom: pulling up lifts the footer
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Any action other than DOWN and MOVE, such as UP or CANCEL, ends the pull:
                // tracking is reset, a header released past mHeaderViewHeight starts a refresh, a
                // footer released past PULL_LOAD_MORE_DELTA starts a load, and each view then
                // animates back.
                mLastY = -1;
                mPullRemainder = 0;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeader.getVisibleHeight() > mHeaderViewHeight) {
                        // Setting mPullRefreshing before resetHeaderHeight makes the header settle
                        // at mHeaderViewHeight rather than collapse.
                        mPullRefreshing = true;
                        mHeader.setState(STATE_LOADING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A load needs load-more enabled, but the margin animates back to 0 either
                    // way.
                    if (mEnablePullLoad && mFooter.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passed on to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding, because onTouchEvent compares the last visible position
        // against it.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Called on a pull past the header (refresh) and on a pull-up or tap of the footer (load more).
     */
    public interface IXListViewListener {
        /**
         * Called once per release past the header threshold while no refresh runs; the header
         * keeps showing loading until stopRefresh.
         */
        void onRefresh();

        /**
         * Called when a pull-up or a footer tap starts a load; no further call comes until
         * stopLoadMore or setPullLoadEnable(true).
         */
        void onLoadMore();
    }

    /** The refresh header: a container whose height follows the pull. */
    private static class Header extends LinearLayout {
        /**
         * Wraps the inflated layout; its layout height, which starts at 0, is the header's visible
         * height.
         */
        final LinearLayout container;
        final View content;
        final ImageView arrow;
        final ProgressBar progress;
        final TextView hint;
        final TextView time;
        private int state = STATE_NORMAL;

        Header(Context context) {
            super(context);
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            content = container.findViewById(R.id.xlistview_header_content);
            arrow = (ImageView) container.findViewById(R.id.xlistview_header_arrow);
            progress = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
            hint = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
            time = (TextView) container.findViewById(R.id.xlistview_header_time);
        }

        void setState(int newState) {
            // Returns early when the state is unchanged, so repeated MOVE events do not reset the
            // text and arrow rotation each time.
            if (newState == state) {
                return;
            }
            if (newState == STATE_LOADING) {
                arrow.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                hint.setText(R.string.xlistview_header_hint_loading);
            } else {
                arrow.setVisibility(View.VISIBLE);
                progress.setVisibility(View.INVISIBLE);
                // the arrow points up once a release would refresh
                arrow.setRotation(newState == STATE_READY ? 180 : 0);
                hint.setText(newState == STATE_READY ? R.string.xlistview_header_hint_ready
                        : R.string.xlistview_header_hint_normal);
            }
            state = newState;
        }

        void setVisibleHeight(int height) {
            if (height < 0) {
                height = 0;
            }
            // The height goes through the container's LayoutParams, so the change takes effect on
            // the next layout pass.
            LayoutParams lp = (LayoutParams) container.getLayoutParams();
            lp.height = height;
            container.setLayoutParams(lp);
        }

        int getVisibleHeight() {
            return container.getLayoutParams().height;
        }
    }

    /** The load-more footer. */
    private static class Footer extends LinearLayout {
        final View content;
        final ProgressBar progress;
        final TextView hint;

        Footer(Context context) {
            super(context);
            View root = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
            addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content = root.findViewById(R.id.xlistview_footer_content);
            progress = (ProgressBar) root.findViewById(R.id.xlistview_footer_progressbar);
            hint = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
        }

        /**
         * Unlike the header, there is no early return: each call reapplies the visibility and the
         * text.
         */
        void setState(int state) {
            progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
            hint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
            hint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                    : state == STATE_LOADING ? R.string.xlistview_footer_hint_loading
                    : R.string.xlistview_footer_hint_normal);
        }

        /**
         * Raises the content by enlarging its bottom margin, clamped at 0 like the header height.
         */
        void setBottomMargin(int height) {
            if (height < 0) {
                height = 0;
            }
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            lp.bottomMargin = height;
            content.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((MarginLayoutParams) content.getLayoutParams()).bottomMargin;
        }

        void hide() {
            // GONE removes the content from layout, so a hidden footer takes no space.
            content.setVisibility(View.GONE);
        }

        void show() {
            content.setVisibility(View.VISIBLE);
        }
    }
}

// Stand-in for Android-PullToRefresh's PullToRefreshGridView: a GridView inside PullToRefreshBase
// (pull down at the first row, pull up at the last). Adapter and item clicks go to the GridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // the grid takes the XML's grid settings (numColumns, spacing ...), but not its id
        GridView grid = new GridView(context, attrs);
        grid.setId(NO_ID);
        return grid;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        return grid.getChildCount() == 0
                || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        GridView grid = getRefreshableView();
        int count = grid.getCount();
        if (count == 0 || grid.getChildCount() == 0) {
            return true;
        }
        View last = grid.getChildAt(grid.getChildCount() - 1);
        return grid.getLastVisiblePosition() >= count - 1 && last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }
}

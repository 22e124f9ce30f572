/*
 * Scroll listener for a RecyclerView driven by a LinearLayoutManager. It calls the subclass's
 * onLoadMore(false) whenever scrolling comes to rest with the first item fully visible, and it
 * logs the dragging and settling states. onScrolled records the horizontal direction of the latest
 * scroll step.
 */
package com.peldadex.bwell.adapters;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.bwell.model.log.WriteLog;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    //用来标记是否正在向最后一个滑动，既是否向右滑动或向下滑动
    private boolean isSlidingToLeft = false;
    private boolean isSlidingToRight = false;
    private static final String TAG = "EndlessRecyclerOnScrollListener";

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast needs a LinearLayoutManager or a subclass; any other manager type throws
        // ClassCastException.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Fires only when item 0 is completely visible, so a partly shown first item does not
            // trigger it, and each idle stop at the top triggers it again.
            if (firstVisibleItemPosition == 0) {
                onLoadMore(false);
            }
        } else if (newState == 1) {
            WriteLog.i(TAG, "--onScrollStateChanged--newState-----_DRAGGING");
        } else if (newState == 2) {
            WriteLog.i(TAG, "--onScrollStateChanged--newState-----_SETTLING");
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        WriteLog.i(TAG, "--onScrolled()---dx=" + dx + "-----dy=" + dy);
        // A positive dx sets isSlidingToLeft and a negative dx sets isSlidingToRight; a dx of 0
        // clears both.
        isSlidingToLeft = dx > 0;
        isSlidingToRight = dx < 0;
    }

    /**
     * @param isScrollDirectionLeft true 左加载，false 右加载
     */
    public abstract void onLoadMore(boolean isScrollDirectionLeft);
}

package com.belderen.huigame.htgame.view.page;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView move one whole page at a time: a fling goes to the next or previous page,
 * a drag that stops between pages settles on the nearest one. Each time the list comes to rest on
 * a different page, the listener is told the page index. A page is the list's width (its height
 * for a vertical list), less the padding.
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int startPage = 0;
    private int currentPage = 0;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                startPage = Math.round(getOffset() / (float) Math.max(1, getPageSize()));
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                settle();
            }
        }
    };

    private final RecyclerView.OnFlingListener mOnFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int pageSize = getPageSize();
            if (pageSize <= 0) {
                return false;
            }
            int velocity = isVertical() ? velocityY : velocityX;
            int target = velocity > 0 ? startPage + 1 : startPage - 1;
            target = Math.max(0, Math.min(getLastPage(), target));
            scrollByDistance(target * pageSize - getOffset());
            return true;
        }
    };

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(mOnFlingListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * At rest between pages: moves to the nearest page. At rest on a page: reports it if it changed.
     */
    private void settle() {
        int pageSize = getPageSize();
        if (pageSize <= 0) {
            return;
        }
        int offset = getOffset();
        if (offset % pageSize != 0 && offset < getMaxOffset()) {
            int target = Math.round(offset / (float) pageSize);
            scrollByDistance(target * pageSize - offset);
            return;
        }
        int page = (offset + pageSize - 1) / pageSize;
        if (page != currentPage) {
            currentPage = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(page);
            }
        }
    }

    private boolean isVertical() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        return manager != null && manager.canScrollVertically();
    }

    private int getPageSize() {
        if (isVertical()) {
            return mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
        }
        return mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight();
    }

    private int getOffset() {
        return isVertical() ? mRecyclerView.computeVerticalScrollOffset() : mRecyclerView.computeHorizontalScrollOffset();
    }

    private int getMaxOffset() {
        if (isVertical()) {
            return mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        }
        return mRecyclerView.computeHorizontalScrollRange() - mRecyclerView.computeHorizontalScrollExtent();
    }

    private int getLastPage() {
        int pageSize = getPageSize();
        return (getMaxOffset() + pageSize - 1) / pageSize;
    }

    private void scrollByDistance(int distance) {
        if (distance == 0) {
            settle();
            return;
        }
        if (isVertical()) {
            mRecyclerView.smoothScrollBy(0, distance);
        } else {
            mRecyclerView.smoothScrollBy(distance, 0);
        }
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}

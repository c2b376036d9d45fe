package com.belderen.huigame.htgame.view.page;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Lays items out in pages of rows x columns, page after page from left to right, and scrolls
 * horizontally. Each page is as wide as the list (less its padding); within a page, items fill a
 * row left to right, then the next row.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageDecorationLastJudge {

    private int rows;
    private int columns;
    private int onePageSize;

    private int offsetX = 0;
    private int totalWidth = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private final SparseArray<Rect> itemFrames = new SparseArray<>();

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getMaxOffset() {
        return Math.max(0, totalWidth - getUsableWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || onePageSize <= 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            totalWidth = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        int usableWidth = getUsableWidth();
        itemWidth = usableWidth / columns;
        itemHeight = getUsableHeight() / rows;

        itemFrames.clear();
        int pageCount = 0;
        for (int position = 0; position < getItemCount(); position++) {
            int page = position / onePageSize;
            int index = position % onePageSize;
            int row = index / columns;
            int column = index % columns;
            int left = getPaddingLeft() + page * usableWidth + column * itemWidth;
            int top = getPaddingTop() + row * itemHeight;
            itemFrames.put(position, new Rect(left, top, left + itemWidth, top + itemHeight));
            pageCount = page + 1;
        }
        totalWidth = pageCount * usableWidth;
        offsetX = Math.min(offsetX, getMaxOffset());

        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int newOffset = Math.max(0, Math.min(getMaxOffset(), offsetX + dx));
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        offsetChildrenHorizontal(-consumed);
        fill(recycler);
        return consumed;
    }

    /**
     * Recycles the children that left the visible area and adds the items that entered it.
     */
    private void fill(RecyclerView.Recycler recycler) {
        Rect visible = new Rect(offsetX + getPaddingLeft(), 0, offsetX + getPaddingLeft() + getUsableWidth(), getHeight());
        SparseArray<View> attached = new SparseArray<>();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            Rect frame = itemFrames.get(position);
            if (frame == null || !Rect.intersects(visible, frame)) {
                removeAndRecycleView(child, recycler);
            } else {
                attached.put(position, child);
            }
        }
        Rect insets = new Rect();
        for (int position = 0; position < getItemCount(); position++) {
            Rect frame = itemFrames.get(position);
            if (frame == null || !Rect.intersects(visible, frame) || attached.get(position) != null) {
                continue;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - insets.top - insets.bottom), View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
            layoutDecorated(view, frame.left - offsetX, frame.top, frame.right - offsetX, frame.bottom);
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getUsableWidth();
    }

    @Override
    public boolean isLastColumn(int adapterPosition) {
        return adapterPosition >= 0 && adapterPosition % columns == columns - 1;
    }

    @Override
    public boolean isLastRow(int adapterPosition) {
        if (adapterPosition < 0) {
            return false;
        }
        return (adapterPosition % onePageSize) / columns == rows - 1;
    }

    @Override
    public boolean isPageLast(int adapterPosition) {
        return adapterPosition >= 0 && adapterPosition % onePageSize == onePageSize - 1;
    }
}

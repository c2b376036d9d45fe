/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * Maven repository here serves. Own code written from the app's calls: a ViewGroup holding one
 * content view, a header above it and a footer below it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container for one content view (its first child that is not a header/footer).
 * <ul>
 * <li>Pulling down starts only where the ScrollBoundaryDecider's canRefresh says true (without a
 * decider: when the content cannot scroll further up). Released past the header's height, it
 * starts a refresh: the header stays shown and the OnRefreshListener is called, until
 * finishRefresh().</li>
 * <li>Pulling up likewise needs load-more enabled and canLoadMore (without a decider: the content
 * cannot scroll further down); released past the footer's height it calls the OnLoadMoreListener,
 * until finishLoadMore(). With auto load-more on, a list content scrolled to its end starts a
 * load-more by itself under the same conditions.</li>
 * </ul>
 * Only one refresh or load-more runs at a time.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private ScrollBoundaryDecider mScrollBoundaryDecider;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mRefreshing = false;
    private boolean mLoading = false;

    /** Pixels the content is moved: > 0 down (header shown), < 0 up (footer shown). */
    private int mSpinner = 0;

    private final int mTouchSlop;
    private float mDownY;
    private float mDragStartY;
    /** 0: no pull, 1: pulling down, -1: pulling up. */
    private int mDragMode = 0;

    private final RecyclerView.OnScrollListener mAutoLoadMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && canStartLoadMore()) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * Sorts the children: a RefreshHeader / RefreshFooter child becomes the header / footer, the
     * first other child the content; a missing header or footer gets the default one.
     */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mHeader == null) {
                    mHeader = (RefreshHeader) child;
                }
            } else if (child instanceof RefreshFooter) {
                if (mFooter == null) {
                    mFooter = (RefreshFooter) child;
                }
            } else if (mContent == null) {
                setContent(child);
            }
        }
        ensureHeaderAndFooter();
    }

    private void setContent(View content) {
        mContent = content;
        View target = findScrollingView(content);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(mAutoLoadMoreListener);
        }
    }

    private void ensureHeaderAndFooter() {
        if (mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mFooter == null) {
            setRefreshFooter(new BallPulseFooter(getContext()));
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mScrollBoundaryDecider = decider;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    // ------------------------------------------------------------------ starting and ending

    private void startRefresh() {
        ensureHeaderAndFooter();
        mRefreshing = true;
        moveSpinner(getHeaderHeight());
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        ensureHeaderAndFooter();
        mLoading = true;
        moveSpinner(-getFooterHeight());
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore(this);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mHeader != null) {
            mHeader.onPull(Math.max(0, spinner), getHeaderHeight(), mRefreshing);
        }
        if (mFooter != null) {
            mFooter.onPull(Math.max(0, -spinner), getFooterHeight(), mLoading);
        }
        requestLayout();
    }

    private boolean canStartRefresh() {
        if (mRefreshing || mLoading || mContent == null) {
            return false;
        }
        if (mScrollBoundaryDecider != null) {
            return mScrollBoundaryDecider.canRefresh(mContent);
        }
        return !findScrollingView(mContent).canScrollVertically(-1);
    }

    private boolean canStartLoadMore() {
        if (mRefreshing || mLoading || !mEnableLoadMore || mContent == null) {
            return false;
        }
        if (mScrollBoundaryDecider != null) {
            return mScrollBoundaryDecider.canLoadMore(mContent);
        }
        return !findScrollingView(mContent).canScrollVertically(1);
    }

    /**
     * The view inside the content that scrolls (a list or scroll view), or the content itself.
     */
    private static View findScrollingView(View content) {
        View found = findScrollingViewOrNull(content);
        return found == null ? content : found;
    }

    private static View findScrollingViewOrNull(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingViewOrNull(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int getHeaderHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int getFooterHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragMode != 0 || checkDragStart(ev.getY());
            default:
                return mDragMode != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == 0 && !checkDragStart(ev.getY())) {
                    return true;
                }
                float distance = (ev.getY() - mDragStartY) * DRAG_RATE;
                if (mDragMode == 1) {
                    moveSpinner(Math.max(0, (int) distance));
                } else {
                    moveSpinner(Math.min(0, (int) distance));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode != 0) {
                    mDragMode = 0;
                    moveSpinner(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int mode = mDragMode;
                mDragMode = 0;
                if (mode == 1 && mSpinner >= getHeaderHeight() && getHeaderHeight() > 0) {
                    startRefresh();
                } else if (mode == -1 && -mSpinner >= getFooterHeight() && getFooterHeight() > 0) {
                    startLoadMore();
                } else if (mode != 0) {
                    moveSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a pull once the finger has moved past the touch slop in a direction that may start.
     */
    private boolean checkDragStart(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && canStartRefresh()) {
            mDragMode = 1;
            mDragStartY = mDownY + mTouchSlop;
            return true;
        }
        if (dy < -mTouchSlop && canStartLoadMore()) {
            mDragMode = -1;
            mDragStartY = mDownY - mTouchSlop;
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContent == null) {
            // Built in code rather than inflated.
            findChildren();
        }
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == mContent) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        int width = contentWidth + getPaddingLeft() + getPaddingRight();
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A refresh / load-more started before the header / footer was measured shows them now.
        if (mDragMode == 0 && mRefreshing && mSpinner < getHeaderHeight()) {
            mSpinner = getHeaderHeight();
        } else if (mDragMode == 0 && mLoading && -mSpinner < getFooterHeight()) {
            mSpinner = -getFooterHeight();
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int contentLeft = left + lp.leftMargin;
            int contentTop = top + lp.topMargin + mSpinner;
            mContent.layout(contentLeft, contentTop, contentLeft + mContent.getMeasuredWidth(),
                    contentTop + mContent.getMeasuredHeight());
            contentBottom = contentTop + mContent.getMeasuredHeight() + lp.bottomMargin;
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            int headerBottom = top + mSpinner;
            header.layout(left, headerBottom - header.getMeasuredHeight(), left + header.getMeasuredWidth(), headerBottom);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            int footerHeight = footer.getMeasuredHeight();
            if (mFooter.getSpinnerStyle() == SpinnerStyle.Scale) {
                footerHeight = Math.max(0, -mSpinner);
            }
            footer.layout(left, contentBottom, left + footer.getMeasuredWidth(), contentBottom + footerHeight);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mContent && (mHeader == null || child != mHeader.getView())
                    && (mFooter == null || child != mFooter.getView())) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

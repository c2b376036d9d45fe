/*
 * Text view that can be dragged around its parent and snaps to the nearer side on release. A
 * touch-down stores the time and the view and parent sizes. Moves drag only after 300ms have
 * passed. While dragging, events are consumed so the text view's own click handling does not run.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class FloatTextView extends AppCompatTextView {


    /** View的宽的一半 */
    float mWidth;
    /** View的高的一半 */
    float mHeight;
    /** 触摸点距边界的最大距离: X轴 */
    float mBorderX;
    /** 触摸点距边界的最大距离: Y轴 */
    float mBorderY;

    //时间间隔差
    private long startTime = 0;

    private long endTime = 0;

    /**
     * Set true by a dragging move. While true, events including the final ACTION_UP are consumed
     * and no click fires.
     */
    private boolean isclick;


    public FloatTextView(Context context) {
        super(context);
    }

    public FloatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK)

        {
            case MotionEvent.ACTION_DOWN:
                isclick = false;
                // Start of the 300ms hold that must pass before moves begin dragging.
                startTime = System.currentTimeMillis();
                // Must run before any drag, so the clamp bounds match the current sizes.
                initParams();
                break;
            case MotionEvent.ACTION_UP:
                // 手指抬起后回到左右边界
                over();
                endTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // 当手指移动的时候
                endTime = System.currentTimeMillis();
                // Example: a move 120ms after touch-down leaves the view in place and passes the
                // event to the super handler.
                if (endTime - startTime > 300) {
                    // Raw screen coordinates are converted to parent coordinates by the parent's
                    // screen position.
                    moveView(event);
                    isclick = true;
                } else {
                    isclick = false;
                }
                break;
        }
        if (isclick) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 回到左右边界
     */
    private void over() {
        float rightBorder = 0;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            rightBorder = parent.getWidth() / 2;
        }
        // Example with a 720px parent and a 100px view (mWidth 50): an x above 360 snaps to
        // (360-50)*2 = 620, the right edge; otherwise the view snaps to 0.
        if (getX() > rightBorder) {
            moveView((rightBorder - mWidth) * 2, getY());
        } else {
            moveView(0, getY());
        }
    }


    private void initParams() {
        mWidth = getWidth() / 2;
        mHeight = getHeight() / 2;

        ViewGroup parent = (ViewGroup) getParent();
        // The largest allowed left and top positions: parent size minus full view size, e.g. 720 -
        // 100 = 620.
        mBorderX = parent.getWidth() - mWidth * 2;
        mBorderY = parent.getHeight() - mHeight * 2;
    }

    //移动View
    private void moveView(MotionEvent event) {
        /** 手指距边界的距离 */
        int[] parentLocation = new int[2];
        ((ViewGroup) getParent()).getLocationOnScreen(parentLocation);
        // Subtracting the half sizes puts the view's center under the finger before the clamps
        // run.
        float parentX = event.getRawX() - parentLocation[0] - mWidth;
        float parentY = event.getRawY() - parentLocation[1] - mHeight;

        /** 保证不会覆盖边界位置 */
        parentX = parentX < 0 ? 0 : parentX;
        parentY = parentY < 0 ? 0 : parentY;

        /** 保证不能覆盖右下角和底部位置 */
        parentX = parentX > mBorderX ? mBorderX : parentX;
        parentY = parentY > mBorderY ? mBorderY : parentY;

        /** 移动View */
        setX(parentX);
        setY(parentY);

    }

    //移动View
    private void moveView(float x, float y) {
        setX(x);
        setY(y);
    }

}

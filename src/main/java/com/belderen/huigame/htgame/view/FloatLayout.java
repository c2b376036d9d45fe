/*
 * Draggable floating badge that shows a GIF or still image with a caption and moves within its
 * parent. A touch-down records the time and reads the view and parent sizes. Move events drag only
 * after 300ms have passed since the touch-down, and the touch-up snaps the view to the nearer
 * side. While dragging, events are consumed so the normal click handling never sees them.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FloatLayout extends RelativeLayout {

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
     * Set true once a move has dragged the view. While it is set, onTouchEvent consumes events,
     * including the following ACTION_UP, so no click is delivered.
     */
    private boolean isclick;

    private TextView tvTime;

    private GifImageView gifImageView;

    public FloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextLayoutAttr, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_float_treasure, this);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        gifImageView = (GifImageView) view.findViewById(R.id.giv_treasure);
        a.recycle();
    }

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setGifImage(int gifId) {
        try {
            // If the resource fails to load, the exception is printed and the current image stays
            // in place.
            GifDrawable gifFromResource = new GifDrawable( getResources(), gifId );
            gifImageView.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setNormalImage(int id){
        gifImageView.setImageResource(id);
    }

    public void setText(String text) {
        tvTime.setText(text);
    }


    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every touch-down, so a tap after a drag is handled normally again.
                isclick= false;
                startTime = System.currentTimeMillis();
                // Sizes are refreshed for each gesture, so the bounds follow the current layout.
                // The view must have a parent at this point.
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
                // A move within 300ms of touch-down sets isclick false, so a quick tap still
                // reaches the super handler as a click.
                if (endTime - startTime > 300) {
                    // Raw coordinates are screen-relative while setX/setY are parent-relative.
                    // moveView subtracts the parent's screen position to convert between them.
                    moveView(event);
                    isclick = true;
                }else{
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
        if(parent!=null) {
            // Integer division: a parent 1080px wide gives a midpoint of 540.
            rightBorder = parent.getWidth() / 2;
        }
        // Compares the view's left edge with the parent's midpoint. Example with a 1080px parent
        // and a 200px view (mWidth 100): an x above 540 snaps to (540-100)*2 = 880, flush right;
        // otherwise the view snaps to 0.
        if (getX() > rightBorder) {
            moveView((rightBorder - mWidth) * 2, getY());
        } else {
            moveView(0, getY());
        }

    }


    private void initParams() {
        // The halves use integer division before widening to float, e.g. a 201px-wide view gives
        // 100.
        mWidth = getWidth() / 2;
        mHeight = getHeight() / 2;

        ViewGroup parent = (ViewGroup) getParent();
        // The largest left position that keeps the view inside the parent, e.g. 1080 - 200 = 880.
        mBorderX = parent.getWidth() - mWidth * 2;
        mBorderY = parent.getHeight() - mHeight * 2;
    }

    //移动View
    private void moveView(MotionEvent event) {
        /** 手指距边界的距离 */
        int[] parentLocation = new int[2];
        ((View) getParent()).getLocationOnScreen(parentLocation);
        // Puts the view's center under the finger. Example: raw x 1000, parent at screen x 0 and
        // mWidth 100 give 900, which the clamp below lowers to 880.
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
        // Used only by the snap in over(). It sets the position without any clamping.
        setX(x);
        setY(y);
    }
}

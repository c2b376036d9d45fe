/*
 * Triggers native-ad rendering as the scroll view's content moves. Each scroll change walks the
 * views registered in the NativeLinearLayout given by setNativeLayout. It renders those not yet
 * rendered that are at least partly on screen.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class NativeScrollView extends ScrollView {

    String TAG  = "NativeAdv";
    NativeLinearLayout nativeLayout ;

    public NativeScrollView(Context context) {
        super(context);
    }

    public NativeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        render();
    }


    public void render(){

        // Without a layout nothing happens, so setNativeLayout must be called before scrolling for
        // rendering to start.
        if(nativeLayout == null ){
            return ;
        }

        for (View view : nativeLayout.getViewList()) {

            boolean isRender = nativeLayout.getViewRenderFlag(view);
            boolean isVisable = isSubViewVisal(view);

            if(isRender == false && isVisable){
                nativeLayout.render(view);
            }
        }


    }

    public void setNativeLayout(NativeLinearLayout nativeLayout) {
        this.nativeLayout = nativeLayout;
    }

    private boolean isSubViewVisal(View subView){
        //Decide wether  if we scroll this.
        Rect scrollBounds = new Rect();
        this.getHitRect(scrollBounds);
        // getLocalVisibleRect fills the rect with the visible part of subView and returns whether
        // any of it is visible.
        if (subView.getLocalVisibleRect(scrollBounds)) {  //滚动到看全看不到 可见状态是false
            return true;
        }
        return false;
    }

}

/*
 * Holds the views that show a native ad and renders the ad into them through the NativeAd given to
 * setNativeAd. addView2List registers a view and sets its render flag to false. render(View)
 * renders one view once and marks it; NativeScrollView calls it as views scroll into sight.
 * renderViewList instead renders every registered view in one pass, guarded by its own isRender
 * flag.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hubcloud.adhubsdk.NativeAd;
import com.belderen.huigame.htgame.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeLinearLayout extends LinearLayout {

    String TAG  = "NativeAdv";
    protected NativeAd nativeAd;
    boolean isRender = false;
    List<View> viewList = new ArrayList<>();
    Map<View,Boolean> flagMap = new HashMap<>();

    public NativeLinearLayout(Context context) {
        super(context);
    }

    public NativeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearView2List(){
        viewList.clear();
        flagMap.clear();
    }
    public void addView2List(View v){
        viewList.add(v);
        flagMap.put(v,false);
    }

    public List<View> getViewList(){
        return viewList;
    }

    public void setViewRenderFlag(View v,boolean f){
        flagMap.put(v,f);
    }

    public boolean getViewRenderFlag(View v){
        // v must have been registered first; otherwise the lookup gives null, and unboxing it
        // throws.
        return flagMap.get(v);
    }

    public void render(View v){
        if(flagMap.get(v)){
            LogUtil.i(TAG,"view " + v + " had render!!");
            return ;
        }
        // nativeAd must be set before any view is rendered here.
        nativeAd.nativeRender(v);
        flagMap.put(v,true);
        LogUtil.i(TAG,"render " + v + "   !");
    }


    public boolean renderViewList() {

        if (nativeAd == null || viewList.size() == 0) {
            return false;
        }

        // Later calls return true without rendering again.
        if (isRender) {
            return isRender;
        }
        for (View v : viewList) {
            nativeAd.nativeRender(v);
        }
        isRender = true;
        return isRender;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {        //重新设置监听器
        // The given listener is wrapped in an OnHTClickListener with an empty ImpOnClicked
        // callback before it is passed on.
        OnHTClickListener listener = new OnHTClickListener(l);
        listener.setImpOnClicked(new OnHTClickListener.ImpOnClicked() {
            @Override
            public void onClick() {
            }
        });
        super.setOnClickListener(listener);
    }


    public void setNativeAd(NativeAd nativeAd){
        this.nativeAd = nativeAd;
    }

}

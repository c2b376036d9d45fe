/*
 * Builds an account-info row from layout_account_data: a title, one of five alternative value
 * views, an optional right arrow and an optional VIP badge. The constructor reads the
 * HTAccountLayout styleable by index, caches the child views, and registers the five value views
 * in mViewMap under keys 0 to 4. setType then shows only the view whose key matches the display
 * type. The value string is written to all three text variants, so switching the type later shows
 * the same text. Callers change content through the setters and reach the inner views through the
 * getters.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class HTAccountLayout extends RelativeLayout{

    ImageView tvNext ;
    ImageView ivVip;
    TextView tvName ;
    TextView tvLevelTip ;

    TextView tvSimple;
    TextView tvBackground;
    ImageView ivImg ;
    TextView tvLevel;
    RoundedImageView civHead ;

    /**
     * Maps a display-type key to its value view: 0 tvSimple, 1 tvBackground, 2 tvLevel, 3 ivImg, 4
     * civHead. setType relies on these keys matching the display-type attribute read at index 14.
     */
    Map<Integer,View> mViewMap = new HashMap<>();


    public HTAccountLayout(Context context) {
        this(context,null);
    }

    public HTAccountLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HTAccountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_account_data, this, true);
        // The indices passed to ta are positions in the R.styleable.HTAccountLayout array, which
        // several other views in this package also read, so reordering that styleable changes what
        // each of them receives.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HTAccountLayout, 0, 0);
        boolean isShowRight = ta.getBoolean(2, false);
        int displayType = ta.getInt(14, 0);
        String title = ta.getString(4);
        String value = ta.getString(6);
        int showImgResid = ta.getResourceId(12, R.mipmap.icon_about_us);
        int headResid = ta.getResourceId(13,R.mipmap.img_head_default);
        int simpleColor = ta.getColor(7,getResources().getColor(R.color.gray_text));
        boolean isShowVip = ta.getBoolean(3,false);

        tvNext = v.findViewById(R.id.tv_next);
        ivVip = v.findViewById(R.id.iv_vip);
        tvName = v.findViewById(R.id.tv_name);
        tvLevelTip = v.findViewById(R.id.tv_level_tip);
        tvName.setText(title);

        tvSimple = v.findViewById(R.id.tv_text_simple);
        tvBackground = v.findViewById(R.id.tv_text_backgroud);
        ivImg = v.findViewById(R.id.niv_img);
        tvLevel = v.findViewById(R.id.tv_level);

        civHead = v.findViewById(R.id.civ_head);

        mViewMap.put(0,tvSimple);
        mViewMap.put(1,tvBackground);
        mViewMap.put(2,tvLevel);
        mViewMap.put(3,ivImg);
        mViewMap.put(4,civHead);

        setNextVisable(isShowRight);
        setVipVisable(isShowVip);
        setType(value,displayType);
        // A missing or empty value keeps the layout's own text in the three text views.
        if(!TextUtils.isEmpty(value)){
            tvSimple.setText(value);
            tvBackground.setText(value);
            tvLevel.setText(value);
        }
        // Every attribute read finishes above, because the TypedArray must not be used after
        // recycle.
        ta.recycle();

        ivImg.setImageResource(showImgResid);
        civHead.setImageResource(headResid);

        tvSimple.setTextColor(simpleColor);

    }

    public void setType(String value,int type){

        // Each mapped view is either shown or removed from layout, so at most one is visible. For
        // example, type 3 leaves only ivImg, and a type outside 0 to 4 hides all five.
        for(int event : mViewMap.keySet()){
            if(event ==  type){
                mViewMap.get(event).setVisibility(VISIBLE);
            }else{
                mViewMap.get(event).setVisibility(GONE);
            }
        }
    }


    public void setNextVisable(boolean isShow){
        if(tvNext != null){
            // INVISIBLE rather than GONE keeps the space the arrow occupies, so the rest of the
            // row does not move when it is hidden.
            if(isShow){
                tvNext.setVisibility(VISIBLE);
            }else{
                tvNext.setVisibility(INVISIBLE);
            }
        }
    }

    public void setVipVisable(boolean isShow){
        if(ivVip != null){
            if(isShow){
                ivVip.setVisibility(VISIBLE);
            }else{
                ivVip.setVisibility(INVISIBLE);
            }
        }
    }


    public void setTextClick(OnClickListener listener){
        tvBackground.setOnClickListener(listener);
        tvSimple.setOnClickListener(listener);
    }

    public void setImageClick(OnClickListener listener){
        ivImg.setOnClickListener(listener);
        civHead.setOnClickListener(listener);
    }


    public void setTitle(String text){
        tvName.setText(text);
    }

    public void setValue(String text){
        tvSimple.setText(text);
        tvBackground.setText(text);
        tvLevel.setText(text);
    }

    public ImageView getImageView(){
        return ivImg;
    }

    public ImageView getIvVip(){
        return ivVip;
    }

    public TextView getTvBackground(){
        return tvBackground;
    }


    public ImageView getCicleView(){
        return civHead;
    }

    public TextView getTvLevelTip(){
        return tvLevelTip;
    }

}

/*
 * Shows a title, a value, a button and an optional icon from layout_my_view. The constructor fills
 * the three texts from indices 4, 6 and 11 of the HTAccountLayout styleable and passes index 15 to
 * setIconType. The setters change the same views afterwards, and setOnButtonListener attaches
 * clicks to the button text only.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class HTMyLayout extends RelativeLayout {

    TextView tvTitle, tvValue ;
    TextView tvButton;
    ImageView ivGold;

    public HTMyLayout(Context context) {
        this(context,null);
    }

    public HTMyLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HTMyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_my_view,this,true);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvValue = (TextView) v.findViewById(R.id.tv_value);
        tvButton = (TextView) v.findViewById(R.id.tv_button);
        ivGold = (ImageView) v.findViewById(R.id.iv_gold);

        // Index 6 feeds the value view here, the same position that HTAccountLayout and
        // HTMyShareLayout use for their value text.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HTAccountLayout, 0, 0);
        String title = ta.getString(4);
        String titleHint = ta.getString(6);
        String buttonText = ta.getString(11);
        int iconType = ta.getInt(15, 0);
        ta.recycle();

        tvTitle.setText(title);
        tvValue.setText(titleHint);
        tvButton.setText(buttonText);
        setIconType(iconType);
    }

    public void setTitle(String text){
        tvTitle.setText(text);
    }

    public void setValue(String value){
        tvValue.setText(value);
    }

    public void setButtonText(String text){
        tvButton.setText(text);
    }

    /**
     * Chooses the icon: 0 hides it, 1 shows small_gold, and 2 shows ic_hongbao2. Any other number
     * leaves the icon's image and visibility unchanged. The attribute default is 0, so the icon
     * stays hidden unless a type is given.
     */
    public void setIconType(int type){
        if(type == 0){
            ivGold.setVisibility(View.GONE);
        }else if(type == 1){
            ivGold.setImageResource(R.mipmap.small_gold);
            ivGold.setVisibility(View.VISIBLE);
        }else if(type == 2){
            ivGold.setVisibility(View.VISIBLE);
            ivGold.setImageResource(R.mipmap.ic_hongbao2);
        }
    }

    public void setOnButtonListener(OnClickListener listener){
        tvButton.setOnClickListener(listener);
    }
}

/*
 * Builds a selectable option card from view_vip_select: a radio-button title, three subtitle lines
 * and a background drawable, all seeded from the VIPSelect styleable. It implements ImpCheckView,
 * so a caller can identify it by id, set its radio state and route clicks from both the radio
 * button and the card to one listener. selectFlag records the last state passed to selectView.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class HTVIPView extends RelativeLayout implements ImpCheckView{

    RelativeLayout rlBack ;
    RadioButton rbCheck ;
    TextView tv1,tv2,tv3;

    boolean selectFlag = false ;

    public HTVIPView(Context context) {
        this(context,null);
    }

    public HTVIPView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HTVIPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = LayoutInflater.from(context).inflate(R.layout.view_vip_select,this,true);
        rlBack = v.findViewById(R.id.rl_background);
        rbCheck = v.findViewById(R.id.rb_title);
        tv1 = v.findViewById(R.id.tv_1);
        tv2 = v.findViewById(R.id.tv_2);
        tv3 = v.findViewById(R.id.tv_3);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VIPSelect, 0, 0);
        String title = ta.getString(0);
        String sub1 = ta.getString(1);
        String sub2 = ta.getString(2);
        String sub3 = ta.getString(3);
        // The background defaults to shape_brown_gradient when index 4 is not set.
        int resid = ta.getResourceId(4,R.drawable.shape_brown_gradient);
        ta.recycle();

        setTitle(title);
        setSubTitle1(sub1);
        setSubTitle2(sub2);
        setSubTitle3(sub3);
        rlBack.setBackgroundResource(resid);
        // This empty listener makes the card clickable, so taps on it are consumed here instead of
        // reaching a parent. setOnCheckClickListener later replaces it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //卡住外层点击事件响应
            }
        });
    }

    public void setTitle(String  text){
        // Null or empty text is ignored, keeping whatever the layout or an earlier call set; the
        // three subtitle setters follow the same rule.
        if(!TextUtils.isEmpty(text)){
            rbCheck.setText(text);
        }
    }

    public void setSubTitle1(String text){
        if(!TextUtils.isEmpty(text)){
            tv1.setText(text);
        }
    }

    public void setSubTitle2(String text){
        if(!TextUtils.isEmpty(text)){
            tv2.setText(text);
        }
    }

    public void setSubTitle3(String text){
        if(!TextUtils.isEmpty(text)){
            // Only the third subtitle is parsed as HTML, so markup there is rendered as styled
            // text.
            tv3.setText(Html.fromHtml(text));
        }
    }

    public void setRoundBackgroundColor(int id){
        rlBack.setBackgroundResource(id);
    }

    @Override
    public int getCheckViewId() {
        // Returns the view's own id, so views handled together need distinct ids; a view without
        // an id gives View.NO_ID.
        return this.getId();
    }

    @Override
    public void selectView(boolean isSelect) {
        selectFlag = isSelect;
        rbCheck.setChecked(isSelect);
    }

    @Override
    public void setOnCheckClickListener(@Nullable OnClickListener listener) {
        rbCheck.setOnClickListener(listener);
        super.setOnClickListener(listener);
    }
}

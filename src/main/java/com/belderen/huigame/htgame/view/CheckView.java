/*
 * Compound view for one check-in day: an image that reflects whether the day is signed and a title
 * built from a day-number attribute. The constructor only sets the title. The image stays as the
 * inflated layout defines it until setType is called.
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

public class CheckView extends RelativeLayout {

    public static final int NO_SIGN_TYPE = 0;

    public static final int SIGN_TYPE = 1;

    ImageView ivCheck;

    TextView tvCheck;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckInLayout, 0, 0);
        // Index 2 of the CheckInLayout styleable gives the day. When absent it defaults to 1,
        // which produces the title "1天".
        int day = a.getInt(2, 1);

        View view = LayoutInflater.from(context).inflate(R.layout.view_check_in, this);
        ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        tvCheck = (TextView) view.findViewById(R.id.tv_check);
        setTitle(day + "天");
        a.recycle();
    }

    public void setTitle(String title) {
        tvCheck.setText(title);
    }

    public void setType(int type) {
        // Only NO_SIGN_TYPE picks the unsigned image; every other value picks the signed one.
        if (type == NO_SIGN_TYPE) {
            ivCheck.setImageResource(R.mipmap.ic_qiandaono);
        } else {
            ivCheck.setImageResource(R.mipmap.ic_qiandaoed);
        }
    }

}

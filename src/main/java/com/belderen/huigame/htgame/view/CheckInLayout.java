/*
 * Compound view that inflates a check-in layout and switches between two panels: one for the
 * unsigned state and one for the signed state. It also shows an amount in two text views.
 * Constructor attributes choose the layout, the initial type and the amount, and setType and
 * setNum then apply them. Both setters can be called again later to update the view.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class CheckInLayout extends RelativeLayout {

    public static final int NO_SIGN_TYPE = 0;

    public static final int SIGN_TYPE = 1;

    LinearLayout llNoCheck;

    LinearLayout llHadCheck;

    TextView tvGold;

    TextView tvGoldGet;

    public CheckInLayout(Context context) {
        this(context, null);
    }

    public CheckInLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from EditTextLayoutAttr. Index 0 supplies the layout
        // resource when it holds a reference and the type otherwise, and index 1 supplies the number.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextLayoutAttr, 0, 0);
        int layoutId = a.getResourceId(0, R.layout.layout_check_in);
        // Example: an integer value of 1 at index 0 is not a reference, so the default layout is
        // inflated and the type becomes SIGN_TYPE.
        int type = a.getResourceId(0, 0) != 0 ? NO_SIGN_TYPE : a.getInt(0, NO_SIGN_TYPE);
        int num = a.getInt(1, 0);

        // A custom layout must still contain all four ids looked up below, because the setters
        // that follow write to every one of them.
        View view = LayoutInflater.from(context).inflate(layoutId, this);
        llNoCheck = (LinearLayout) view.findViewById(R.id.ll_type_no);
        llHadCheck = (LinearLayout) view.findViewById(R.id.ll_type_in);
        tvGold = (TextView) view.findViewById(R.id.tv_gold_can);
        tvGoldGet = (TextView) view.findViewById(R.id.tv_gold_get);
        setType(type);
        setNum(num + "");
        a.recycle();
    }


    public void setNum(String num) {
        tvGold.setText(num);
        // The same amount appears twice, and the second copy gets a plus sign, e.g. "20" and
        // "+20".
        tvGoldGet.setText("+" + num);
    }

    public void setType(int type) {
        // Any value other than NO_SIGN_TYPE shows the signed panel, not just SIGN_TYPE.
        if (type == NO_SIGN_TYPE) {
            llNoCheck.setVisibility(VISIBLE);
            llHadCheck.setVisibility(GONE);
        } else {
            llNoCheck.setVisibility(GONE);
            llHadCheck.setVisibility(VISIBLE);
        }
    }

}

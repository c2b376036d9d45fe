/*
 * Extends the click counter with UI: a reward dialog that shows the amount returned for each
 * successful click, and a hidden tip view placed in the bottom-right corner of an ad container.
 * Subclasses decide when the tip becomes visible.
 */
package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.dialog.HongbaoDialog;

public abstract class DialogAdbHelper extends AbsAdbHelper{

    HongbaoDialog mHongbaoDialog;
    DialogInterface.OnDismissListener onDismissListener;
    Context context;

    protected DialogAdbHelper(String aid, String adUnitId, Context context) {
        super(aid, adUnitId);
        this.context = context;
        // Assigned after the super constructor has already requested the count; only click
        // responses use the dialog, so it is in place by then.
        mHongbaoDialog = new HongbaoDialog(context);
    }

    @Override
    public void OnCountFial(String result){
    }

    @Override
    public void OnCountResult(String result) {
        // The server's reward amount is shown with a fixed "金币" suffix appended.
        mHongbaoDialog.show(context.getString(R.string.dialog_hongbao_get_title),result+"金币");
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
        this.onDismissListener = onDismissListener;
        // Besides being kept in a field, the listener is passed straight to the dialog, so it
        // fires when the reward dialog is dismissed.
        mHongbaoDialog.setOnDismissListener(onDismissListener);
    }

    public View createAdvView(){
        // Inflated without a parent, so the root's XML layout params are dropped;
        // addClickImageView supplies its own.
        return  LayoutInflater.from(context).inflate(R.layout.layout_adv_click_tip, null);
    }

    private Drawable getClickDrawable(){
        return context.getResources().getDrawable(R.mipmap.ic_click_down);
    }

    public View addClickImageView(RelativeLayout adViewLayout){
        View view = createAdvView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        // Starts hidden; callers show it when clicks remain.
        view.setVisibility(View.GONE);
        adViewLayout.addView(view,layoutParams);
        return view;
    }

}

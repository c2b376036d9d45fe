/*
 * Offers two payment choices and a cancel button. Each choice passes the same OrderHelper and a
 * type code to the registered listener and then closes the dialog. The OrderHelper is created
 * once, with the activity, when the dialog is constructed, so every pay call receives that same
 * instance. The view is built on the first show and reused after that.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.helper.OrderHelper;

public class PayDialog extends ImpDialog{


    /**
     * May be null; a choice then just closes the dialog without calling anything.
     */
    private OnPayClickListener OnPayClickListener;
    private OrderHelper mOrderHelper;


    public PayDialog(BaseActivity context) {
        super(context);
        mOrderHelper=new OrderHelper(context);
    }

    @Override
    public void show() {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
            builder.setView(view);
            TextView tvcancel = (TextView) view.findViewById(R.id.tv_cancel);
            View llwx = view.findViewById(R.id.ll_wx);
            View llzfb = view.findViewById(R.id.ll_zfb);
            tvcancel.setOnClickListener(v -> dismiss());
            llwx.setOnClickListener(v -> {
                // The ll_wx row sends type "1" and the ll_zfb row sends type "2"; the listener is
                // called before dismiss.
                if (OnPayClickListener != null) OnPayClickListener.pay(mOrderHelper,"1");
                dismiss();
            });
            llzfb.setOnClickListener(v -> {
                if (OnPayClickListener != null) OnPayClickListener.pay(mOrderHelper,"2");
                dismiss();
            });
            mDialog = builder.create();
        }
        mDialog.show();
    }

    public PayDialog.OnPayClickListener getOnPayClickListener() {
        return OnPayClickListener;
    }

    public void setOnPayClickListener(PayDialog.OnPayClickListener onPayClickListener) {
        OnPayClickListener = onPayClickListener;
    }

    /**
     * Called with the dialog's OrderHelper and the type code of the row that was tapped.
     */
    public interface OnPayClickListener {
        void pay(OrderHelper orderHelper,String type);
    }

    public interface OnPayListener{
        void wxPay();
        void zfbPay();
    }
}

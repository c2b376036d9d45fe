/*
 * Shows a reusable confirmation displaying "+amount" for a given value. The dialog is built once
 * on the first show, calls play(1) every time it is shown, and closes from its confirm view.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class QiandaoSuccessDialog extends ImpDialog {

    private Dialog mDialog;
    private TextView tvGold;
    /**
     * Amount shown after the plus sign; set by show(String).
     */
    private String mtodayGold;

    public QiandaoSuccessDialog(Context context) {
        super(context);
    }

    /**
     * Package-private. The label uses whatever mtodayGold was last stored, so outside callers go
     * through show(String), which sets it first.
     */
    void show() {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gold_punch_get, null);
            contentView.findViewById(R.id.v_confirm).setOnClickListener(view -> {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            });
            tvGold = (TextView) contentView.findViewById(R.id.tv_gold);
            builder.setView(contentView);
            mDialog = builder.create();

        }
        play(1);
        // Written on every show, so a reused dialog always shows the latest amount.
        tvGold.setText("+" + mtodayGold);
        mDialog.show();
    }

    public void show(String todayGold) {
        this.mtodayGold=todayGold;
        show();
    }
}

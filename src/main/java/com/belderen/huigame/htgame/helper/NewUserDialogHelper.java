/*
 * Shows the new-user red-envelope dialog: tapping the envelope opens registration and dismisses
 * the dialog, while the close icon only dismisses it.
 */
package com.belderen.huigame.htgame.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.control.IntentCreator;

/**
 * 新用户红包
 */


public class NewUserDialogHelper {

    public static void show(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog_black);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_new_user_gold, null);
        builder.setView(inflate);
        // The dialog is created before the listeners are attached so both lambdas can capture it
        // and dismiss it.
        final Dialog dialog = builder.create();
        ImageView iv_hongbao = (ImageView) inflate.findViewById(R.id.iv_hongbao);
        iv_hongbao.setOnClickListener(view -> {
            context.startActivity(IntentCreator.createRegisterIntent(context));
            dialog.dismiss();
        });
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

}

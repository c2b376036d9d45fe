/*
 * Shows a two-button tip dialog with the title and message given to the constructor. The cancel
 * view dismisses it, and the other button runs a listener the caller passes on each show. Views
 * are inflated on the first show only, and later shows swap the button listener and display the
 * dialog again.
 */
package com.belderen.huigame.htgame.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class CancelDialog extends ImpDialog {

    private TextView tvButton;
    private String mtitle;
    private String mmsg;

    public CancelDialog(Context context,String title,String msg) {
        super(context);
        this.mtitle = title;
        this.mmsg = msg;
    }

    /**
     * Passes a null listener, so the main button has no click action.
     */
    @Override
    void show() {
        show(null);
    }

    public void show(View.OnClickListener onClickListener) {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_common_tip2, null);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            TextView tv_msg = (TextView) v.findViewById(R.id.tv_content);
            tvButton = (TextView) v.findViewById(R.id.tv_button);
            TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
            tv_title.setText(mtitle);
            tv_msg.setText(mmsg);

            builder.setView(v);

            tv_cancel.setOnClickListener((view)->dismiss());
            mDialog = builder.create();
        }
        // Set on every call, so each show's listener replaces the one from the previous show.
        tvButton.setOnClickListener(onClickListener);
        mDialog.show();
    }
}

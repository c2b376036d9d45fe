/*
 * Shows a name-edit dialog whose text field is filled in on each show and whose confirm button
 * runs a listener the caller supplies. The close icon dismisses it. The view is inflated once and
 * reused, and getEditText gives the confirm listener access to what was typed.
 */
package com.belderen.huigame.htgame.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belderen.huigame.htgame.R;

public class ChangeNameDialog extends ImpDialog {

    private EditText editText;
    private Button btnConfirm;
    private ImageView ivClose;

    public ChangeNameDialog(Context context) {
        super(context);
    }

    @Override
    void show() {
        // Defaults to an empty field and no confirm action.
        show("", null);
    }

    public void show(String text, View.OnClickListener onClickListener) {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_change_name, null);
            btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
            editText = (EditText) v.findViewById(R.id.et_name);
            ivClose  = (ImageView) v.findViewById(R.id.iv_close);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            builder.setView(v);
            mDialog = builder.create();
        }
        // Reset on every show, so text typed during an earlier showing is replaced.
        editText.setText(text);
        btnConfirm.setOnClickListener(onClickListener);

        mDialog.show();
    }

    /**
     * Returns null until the first show, because the field is created there.
     */
    public EditText getEditText() {
        return editText;
    }
}

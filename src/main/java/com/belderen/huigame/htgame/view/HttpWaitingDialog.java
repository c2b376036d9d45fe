/*
 * Shows a waiting indicator dialog. Its content view, dialog_http_waitting, is set in onCreate, so
 * it is applied when the dialog is first created rather than at construction. The constructors
 * only pass their arguments to Dialog.
 */
package com.belderen.huigame.htgame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belderen.huigame.htgame.R;

public class HttpWaitingDialog extends Dialog {



    public HttpWaitingDialog(Context context) {
        super(context);
    }

    public HttpWaitingDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected HttpWaitingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    void init(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_http_waitting);
    }

    OnCancelListener OnDefalutCancelListener = new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    };

    /**
     * On a first back-key press the dialog is dismissed and the event is consumed. A held key's
     * repeats and every other key return false, so default handling still applies.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                dismiss();
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };

}

/*
 * Non-cancelable waiting dialog whose message is set through show(String); the view is built once
 * and reused.
 */
package com.belderen.huigame.htgame.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class WaitDialog extends ImpDialog{
    TextView tvTip;

    public WaitDialog(Context context) {
        super(context);
    }
    public void show(String message){
        // show() must run first because tvTip is only assigned when the dialog is first built.
        show();
        tvTip.setText(message);
    }
    void  show(){
        if(mDialog==null){
            AlertDialog.Builder mBuilder=new AlertDialog.Builder(context);
            View view= LayoutInflater.from(context).inflate(R.layout.dialog_wait,null);
            tvTip=view.findViewById(R.id.tv_tip);
            mBuilder.setCancelable(false);
            mBuilder.setView(view);
            mDialog=mBuilder.create();
        }
        mDialog.show();
    }
}

/*
 * Shows one reusable tip dialog with a title, a message and a single close button, and by default
 * schedules it to close itself five seconds after each show. A counter goes up on every show, and
 * each delayed close task carries the counter value from the moment it was posted, so a timer left
 * over from an earlier show cannot close a later one. The dialog and its views are built lazily on
 * the first show and reused after that.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class NoStartDialogHelper {
    private Dialog mDialog;
    private TextView tvTitle, tvMessage, tvButton;
    private Context context;
    private Handler handler;
    /**
     * Number of shows so far; IndexRunnable compares against it to tell whether its timer is
     * stale.
     */
    private int mindex=0;
    private boolean needCloseAuto=true;

    public NoStartDialogHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void show() {
        show("提示", "金币兑换BGT版通开放时间为2019年2月20日");
    }

    private void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }


    public void show(String title, String content) {
        // Built only once; later calls just rewrite the title and message on the same views.
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_tip, null);
            tvTitle = view.findViewById(R.id.tv_title);
            tvMessage = view.findViewById(R.id.tv_content);
            tvButton = view.findViewById(R.id.tv_button);
            builder.setView(view);
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimissDialog();
                }
            });
            mDialog = builder.create();
        }

        // Example: a show at t=0 gives index 1 and a second show at t=3s gives index 2. The first
        // timer fires at t=5s, sees mindex 2 rather than 1, and leaves the dialog open until the
        // second timer at t=8s.
        mindex++;
        tvTitle.setText(title);
        tvMessage.setText(content);
        mDialog.show();
        // The flag is read only at show time, so clearing it does not cancel runnables that are
        // already posted.
        if(needCloseAuto) handler.postDelayed(new IndexRunnable(mindex), 5000);       //认为5秒显示自动关闭
    }

    public boolean isNeedCloseAuto() {
        return needCloseAuto;
    }

    public void setNeedCloseAuto(boolean needCloseAuto) {
        this.needCloseAuto = needCloseAuto;
    }

    /**
     * Holds the show number that was current when it was posted; run dismisses only if no newer
     * show has happened since.
     */
    class IndexRunnable implements Runnable{

        int index;
        public IndexRunnable(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            if(NoStartDialogHelper.this.mindex == index)  dimissDialog();
        }
    }

}

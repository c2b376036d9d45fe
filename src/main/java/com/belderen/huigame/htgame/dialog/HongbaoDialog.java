/*
 * Shows a gold reward dialog with a title and a value, plays the gold sound each time it appears,
 * and closes when its button is pressed. Callers pass the texts to show(title, val), which stores
 * them and calls the no-argument show. Views are inflated on first use, and later shows only
 * refresh the two texts.
 */
package com.belderen.huigame.htgame.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class HongbaoDialog extends ImpDialog {

    TextView tvTtitle;
    TextView tvGold;


    String mtitle;
    String mval;


    public HongbaoDialog(Context con) {
        super(con);
    }

    @Override
    void show() {
        if (mDialog == null) {
            // The views are built only once. Later shows update the title and value text.
            AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.my_dialog);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_gold_trans, null);
            builder.setView(v);
            Button btn = (Button) v.findViewById(R.id.btn_get_gold);
            tvGold = (TextView) v.findViewById(R.id.tv_gold);
            tvTtitle = (TextView) v.findViewById(R.id.tv_title);

            tvTtitle.setText(this.mtitle);
            tvGold.setText(this.mval);

            final HongbaoDialog dialog = this;
            // The button only closes the dialog, and only if it is currently showing.
            btn.setOnClickListener((view)->{
                if (dialog.mDialog != null && dialog.mDialog.isShowing()){
                    dialog.mDialog.dismiss();
                }
            });

            mDialog = builder.create();
        }else{
            if (tvGold != null){
                tvGold.setText(mval);
            }
            if (tvTtitle != null){
                tvTtitle.setText(mtitle);
            }
        }
        // Applied on every show, so a listener set through setOnDismissListener after the first
        // show still takes effect.
        mDialog.setOnDismissListener(onDismissListener);
        // The sound plays on every show, including repeats, before the dialog appears.
        play(ImpDialog.GOLD_SOUND);
        mDialog.show();
    }

    public void show(String title,String val){
        this.mtitle = title;
        this.mval = val;
        show();
    }


}

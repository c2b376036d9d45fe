/*
 * Builds a seven-day check-in dialog. Each show drops any open instance and builds a fresh one,
 * filling seven CheckInLayout slots from a list that merges the days already signed, today's entry
 * and the remaining days. Subclasses implement sign, which receives today's amount when the button
 * is tapped. getDateInfos sets todayGold while the dialog is built, and getTodayGold exposes it.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.view.CheckInLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PunchDialog {


    /**
     * One slot: a day label, the amount text shown, and whether that day counts as signed.
     */
    public static class DateInfo {
        String date, val;
        boolean issign;

        private DateInfo(String date, String val, boolean issign) {
            this.date = date;
            this.val = val;
            this.issign = issign;
        }

        @Override
        public String toString() {
            return "DateInfo{" +
                    "date='" + date + '\'' +
                    ", val='" + val + '\'' +
                    ", issign=" + issign +
                    '}';
        }
    }

    private Dialog mPunchDialog = null;
    /**
     * Seven slot ids in day order; the loop below reads one DateInfo per id.
     */
    private int[] CheckLayoutIds = {R.id.cil_1, R.id.cil_2, R.id.cil_3, R.id.cil_4, R.id.cil_5, R.id.cil_6, R.id.cil_7};
    private String todayGold;

    Context context;

    public PunchDialog(Context context) {
        this.context = context;
    }

    public void showPunchDialog(String[] goldrange, List<String> hadsigns, boolean hassigntoday) {
        // The dialog is never reused; it is rebuilt on every call so the slots always reflect the
        // given arguments.
        if (mPunchDialog != null && mPunchDialog.isShowing()) {
            mPunchDialog.dismiss();
            mPunchDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gold_punch, null);
        builder.setView(contentView);
        Button btnsign = (Button) contentView.findViewById(R.id.btn_get_gold);
        // In the already-signed branch only the background and text change and no click listener
        // is attached here.
        if (hassigntoday) {
            btnsign.setBackgroundResource(R.drawable.shape_gold_button_gray);
            btnsign.setText("已签到");
        } else {
            btnsign.setBackgroundResource(R.drawable.shape_gold_button);
            btnsign.setClickable(true);
            btnsign.setText("立即领取");
            btnsign.setOnClickListener(view -> {
                // This runs on tap, after getDateInfos has already set todayGold, so sign receives
                // the value for today.
                dissmissPunchDialog();
                sign(todayGold);
            });
        }

        List<DateInfo> signdetaillist = getDateInfos(goldrange, hadsigns, hassigntoday);

        for (int i = 0; i < CheckLayoutIds.length; ++i) {
            CheckInLayout layout = (CheckInLayout) contentView.findViewById(CheckLayoutIds[i]);
            DateInfo detailinfo = signdetaillist.get(i);
            // Signed days show the amounts from hadsigns, and all other days show amounts from
            // goldrange.
            layout.setNum(detailinfo.val);
            if (detailinfo.issign) {
                layout.setType(CheckInLayout.SIGN_TYPE);
            } else {
                layout.setType(CheckInLayout.NO_SIGN_TYPE);
            }
        }
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> mPunchDialog.dismiss());

        mPunchDialog = builder.create();
        mPunchDialog.show();
    }

    protected abstract void sign(String mGold);


    public void dissmissPunchDialog() {
        if (mPunchDialog != null && mPunchDialog.isShowing()) mPunchDialog.dismiss();
    }


    /**
     * The first hadsigns.size() entries come from hadsigns and are marked signed. If today is not
     * signed, one unsigned entry for today follows from goldrange[hadsize], and the remaining days
     * up to day 7 come from goldrange. Example: hadsigns ["5","10"], not signed today: days 1–2
     * are signed with 5 and 10, day 3 uses goldrange[2] (also stored in todayGold), and days 4–7
     * use goldrange[3..6].
     */
    private List<DateInfo> getDateInfos(String[] goldrange, List<String> hadsigns, boolean hassigntoday) {
        List<DateInfo> result = new ArrayList<>();
        int hadsize = hadsigns.size();

        for (int i = 0; i < hadsize; ++i) {
            String tnow = "第" + (i + 1) + "天";
            result.add(new DateInfo(tnow, hadsigns.get(i), true));
        }

        int next=hadsize;
        if (!hassigntoday) {
            String tnow = "第" + (hadsize + 1) + "天";
            result.add(new DateInfo(tnow, goldrange[hadsize], hassigntoday));
            // Skips today's index so the tail loop starts at the next day.
            ++next;
            todayGold=goldrange[hadsize];
        } else {
            // When today is already signed, today's amount is the goldrange entry for the last
            // signed day. With no signed days back is -1, so todayGold keeps its previous value.
            int back=hadsize-1;
            if(back>=0) todayGold=goldrange[back];
        }

        for (int i = next; i < 7; ++i) {
            String tnow = "第" + (i + 1) + "天";
            result.add(new DateInfo(tnow, goldrange[i], false));
        }

        return result;
    }


    /**
     * Only reflects the most recent showPunchDialog call.
     */
    public String getTodayGold() {
        return todayGold;
    }
}

/*
 * Binds GoldRecord rows for a RefreshBaseAdapter list using item_record_common: title, creation
 * time and value plus an optional unit. Name and phone lines show only when they carry content.
 * needGoldIcon and unit let one adapter serve lists with and without the gold icon.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.GoldRecord;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;

public class RecordComAdapter extends RefreshBaseAdapter<GoldRecord> {
    private boolean needGoldIcon = true;

    /**
     * Appended to every value; empty by default, so the raw value shows. setUnit affects only rows
     * bound afterwards.
     */
    private String unit = "";


    public RecordComAdapter(Context context, boolean needGoldIcon) {
        super(context, R.layout.item_record_common);
        this.needGoldIcon = needGoldIcon;
    }

    @Override
    public void setViewByInfo(RefreshViewHolder refreshViewHolder, GoldRecord goldRecord, int i) {
        TextView tvTitle = (TextView) refreshViewHolder.findById(R.id.tv_gold_title);
        TextView tvGval = (TextView) refreshViewHolder.findById(R.id.tv_gold);
        TextView tvTime = (TextView) refreshViewHolder.findById(R.id.tv_time);
        TextView tvName = (TextView) refreshViewHolder.findById(R.id.tv_name);
        TextView tvPhone = (TextView) refreshViewHolder.findById(R.id.tv_phone);

        tvTitle.setText(goldRecord.getGtitle());
        tvTime.setText(goldRecord.getCreatetime());
        tvGval.setText(goldRecord.getGval() + unit);
        String name = goldRecord.getFujia1();
        String phone = goldRecord.getFujia2();
        if (!needGoldIcon) {
            tvGval.setCompoundDrawables(null, null, null, null);
        }
        // Visibility is set in both branches so a row bound earlier never keeps another record's
        // name line.
        if (StringUtil.isVaild(name)) {
            tvName.setText(name);
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
        if (StringUtil.isVaild(phone)) {
            // A phone equal to the name is hidden so the same text is not shown twice, e.g. fujia1
            // and fujia2 both "abc" show only tvName.
            if (!phone.equals(name)) {
                tvPhone.setText(phone);
                tvPhone.setVisibility(View.VISIBLE);
            } else {
                tvPhone.setVisibility(View.GONE);
            }
        } else {
            tvPhone.setVisibility(View.GONE);
        }

    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}

/*
 * Binds GoldRecord rows for a BaseCommAdapter list: each row shows the record's title, creation
 * time and value in the item_list_gold_record layout.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.GoldRecord;
import com.belderen.huigame.htgame.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoldRecordListAdapter extends BaseCommAdapter<GoldRecord> {

    public GoldRecordListAdapter() {
        this(new ArrayList<GoldRecord>(), R.layout.item_list_gold_record);
    }

    public GoldRecordListAdapter(List<GoldRecord> mDatas, int mLayoutId) {
        super(mDatas, mLayoutId);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        GoldRecord record = mDatas.get(position);
        TextView title= (TextView) holder.getItemView( R.id.tv_gold_title);
        title.setText(record.getGtitle());
        TextView time = (TextView) holder.getItemView( R.id.tv_time);
        time.setText(record.getCreatetime());
        TextView gold= (TextView) holder.getItemView( R.id.tv_gold);
        // The value is set as returned, with no unit appended and the layout's drawables on
        // tv_gold left in place, unlike BGTRecordListAdapter.
        gold.setText(record.getGval());
    }

}

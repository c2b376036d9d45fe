/*
 * Binds BGT record rows for a BaseCommAdapter list: each row shows the record's title, creation
 * time and value followed by 枚, using the same row layout as GoldRecordListAdapter.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.BGTRecord;
import com.belderen.huigame.htgame.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BGTRecordListAdapter extends BaseCommAdapter<BGTRecord> {

    public BGTRecordListAdapter() {
        this(new ArrayList<BGTRecord>(), R.layout.item_list_gold_record);
    }

    public BGTRecordListAdapter(List<BGTRecord> mDatas, int mLayoutId) {
        super(mDatas, mLayoutId);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        BGTRecord record = mDatas.get(position);
        TextView title= (TextView) holder.getItemView( R.id.tv_gold_title);
        title.setText(record.getGtitle());
        TextView time = (TextView) holder.getItemView( R.id.tv_time);
        time.setText(record.getCreatetime());
        TextView gold= (TextView) holder.getItemView( R.id.tv_gold);
        // Clears any drawables the shared gold-record layout puts around tv_gold, so this list
        // shows only the number and its 枚 unit.
        gold.setCompoundDrawables(null,null,null,null);
        gold.setText(record.getGval()+"枚");
    }

}

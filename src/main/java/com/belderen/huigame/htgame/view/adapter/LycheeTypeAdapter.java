/*
 * Binds a list of Waressku options as selectable chips. Each row holds three TextViews with the
 * same option name, and exactly one is made visible for the row's state. The row at mposition
 * shows the selected view; other rows show the sold-out or available view according to their
 * status.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.Waressku;
import com.belderen.huigame.htgame.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LycheeTypeAdapter extends BaseCommAdapter<Waressku> {
    /**
     * Position of the selected option; 0 by default, so the first option starts selected.
     */
    private int mposition=0;

    public LycheeTypeAdapter(List<Waressku> mDatas, int mLayoutId) {
        super(mDatas, mLayoutId);
    }

    public LycheeTypeAdapter() {
        this(new ArrayList<Waressku>(), R.layout.item_lychee_type);
    }


    public LycheeTypeAdapter(List<Waressku> mDatas) {
        this(mDatas, R.layout.item_lychee_type);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        Waressku waressku = mDatas.get(position);

        TextView tv_has = (TextView) holder.getItemView(R.id.tv_has);
        TextView tv_no = (TextView) holder.getItemView(R.id.tv_no);
        TextView tv_select = (TextView) holder.getItemView(R.id.tv_select);

        tv_has.setText(waressku.getValname());
        tv_no.setText(waressku.getValname());
        tv_select.setText(waressku.getValname());

        // Selection wins over status, so a sold-out option at mposition still shows tv_select.
        if(mposition==position){
            tv_has.setVisibility(View.GONE);
            tv_no.setVisibility(View.GONE);
            tv_select.setVisibility(View.VISIBLE);
        }else{
            // Only STAUS_NO shows tv_no (sold out), as the grid's click listener tells; others show tv_has.
            if(waressku.getStaus()!=Waressku.STAUS_NO){
                tv_has.setVisibility(View.VISIBLE);
                tv_no.setVisibility(View.GONE);
                tv_select.setVisibility(View.GONE);
            }else{
                tv_has.setVisibility(View.GONE);
                tv_no.setVisibility(View.VISIBLE);
                tv_select.setVisibility(View.GONE);
            }

        }

    }

    public int getMposition() {
        return mposition;
    }

    /**
     * Only stores the position; call notifyDataSetChanged afterwards so the old and new rows
     * rebind with the right view.
     */
    public void setMposition(int mposition) {
        this.mposition = mposition;
    }
}

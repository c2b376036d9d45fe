/*
 * Shows a scrolling list of the user's coin purchase records, each row giving the coin count, the
 * money paid and the creation time. onCreate sets the layout and injects the annotated views. Then
 * initRresh wires a vertical RecyclerView to a RecordAdapter and hands both, with the refresh
 * layout and the user's uid, to OrganBGTRecordListControl, whose requestFirst loads the first
 * page. Views must be injected before initRresh runs, because it uses the injected recyclerView.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.model.BGTTeamRecord;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.belderen.huigame.htgame.view.control.OrganBGTRecordListControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class OrganBGTRecordctivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_tip)
    TextView tvCheck;
    RecordAdapter mNormalAdapter;
    OrganBGTRecordListControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_bgtrecordctivity);
        setSecondPagerStyle("购买记录");
        AnnotateUtil.injectViews(this);
        initRresh();
    }

    private void initRresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        LinearLayoutManager layoutManager0 = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager0);
        layoutManager0.setOrientation(LinearLayoutManager.VERTICAL);
        mNormalAdapter = new RecordAdapter(this, R.layout.item_list_gold_record);
        recyclerView.setAdapter(mNormalAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The control owns paging and pull-to-refresh and fills the adapter it is given, so the
        // adapter must be created and attached before this line.
        control = new OrganBGTRecordListControl(getUserInfo().getUid(), refreshLayout, mNormalAdapter, this);
        control.requestFirst();
    }

    /**
     * Binds BGTTeamRecord items into the gold-record row layout: createHolder supplies a holder
     * per row view and setViewByInfo fills it for each record.
     */
    public class RecordAdapter extends RefreshAdapter<BGTTeamRecord, RecordAdapter.VH> {
        public RecordAdapter(Context context, int itemResId) {
            super(context, itemResId);
        }

        @Override
        public VH createHolder(View rootView) {
            return new VH(rootView);
        }

        @Override
        public void setViewByInfo(VH viewHolder, BGTTeamRecord gameGoldRecord, int position) {
            // For a record with bgtcount 5 and bgtmoney 100 the row reads "5枚" and "100元"; tv_gold
            // also loses any compound drawables the row layout puts around it.
            viewHolder.tvName.setText(gameGoldRecord.getBgtcount() + "枚");
            viewHolder.tvGold.setText(gameGoldRecord.getBgtmoney() + "元");
            viewHolder.tvGold.setCompoundDrawables(null, null, null, null);
            viewHolder.tvCreatetime.setText(gameGoldRecord.getCreatetime());
        }

        /**
         * Looks up the three row TextViews once per row view, so rebinding a recycled row only
         * sets text.
         */
        class VH extends RecyclerView.ViewHolder {
            final TextView tvName;
            final TextView tvCreatetime;
            final TextView tvGold;

            VH(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_gold_title);
                tvCreatetime = itemView.findViewById(R.id.tv_time);
                tvGold = itemView.findViewById(R.id.tv_gold);
            }
        }
    }

}

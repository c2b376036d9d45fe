/*
 * Lists the current user's purchase records in a pull-to-refresh RecyclerView. initRresh builds a
 * RecordAdapter and gives it, together with the refresh layout, to GroudBGTRecordListControl,
 * whose requestFirst call with the user's uid starts loading. The adapter binds each BGTTeamRecord
 * to a row that shows the count, the amount and the creation time.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.model.BGTTeamRecord;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.belderen.huigame.htgame.view.control.GroudBGTRecordListControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class GroupBGTRecordctivity extends BaseActivity{
    GroudBGTRecordListControl control;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    RecordAdapter mNormalAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_bgtrecordctivity);
        setSecondPagerStyle("购买记录");
        AnnotateUtil.injectViews(this);
        // Must run after injectViews, because it uses the injected recyclerView.
        initRresh();
    }

    private void initRresh() {
        RefreshLayout mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ViewUtils.initRefreshLayout(recyclerView,this);
        // Reuses the gold-record row layout; setViewByInfo fills its title, amount and time fields
        // with purchase data instead.
        recyclerView.setAdapter(mNormalAdapter = new RecordAdapter(this, R.layout.item_list_gold_record));
        control = new GroudBGTRecordListControl(mRefreshLayout,mNormalAdapter,this);
        control.requestFirst(getUserInfo().getUid());
    }

    public class RecordAdapter extends RefreshAdapter<BGTTeamRecord, RecordAdapter.VH> {

        public  RecordAdapter(Context ctx, int layoutId) {
            super(ctx, layoutId);
        }

        @Override
        public VH createHolder(View itemView) {
            return new VH(itemView);
        }

        @Override
        public void setViewByInfo(VH holder, BGTTeamRecord record, int pos) {
            holder.tvName.setText(record.getBgtcount()+"枚");
            holder.tvGold.setText(record.getBgtmoney()+"元");
            // Removes any compound drawables from tv_gold so the amount row shows only text.
            holder.tvGold.setCompoundDrawables(null,null,null,null);
            holder.tvCreatetime.setText(record.getCreatetime());
        }

        /**
         * Looks up the three row views once per holder so that binding does not search the view
         * tree again.
         */
        class VH extends RecyclerView.ViewHolder{
            final TextView tvName;
            final TextView tvCreatetime;
            final TextView tvGold;
            VH(View v){
                super(v);
                tvName = (TextView)v.findViewById(R.id.tv_gold_title);
                tvCreatetime = (TextView)v.findViewById(R.id.tv_time);
                tvGold = (TextView)v.findViewById(R.id.tv_gold);
            }
        }
    }
}

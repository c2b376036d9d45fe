/*
 * Shows the user's accumulated commission: a header with two referral counts and a withdrawable
 * amount read from UserInfo, above a list of commission records loaded by SpreadRecordListControl.
 * The button opens the cash dialog for withdrawal. Tapping either header row opens the referrer
 * detail list through IntentCreator with type "1" or "2".
 */
package com.belderen.huigame.htgame.activity.gold;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.helper.CashDialogHelper;
import com.belderen.huigame.htgame.model.GoldRecord;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.GoldRecordListAdapter;
import com.belderen.huigame.htgame.view.control.SpreadRecordListControl;

public class SpreadRecodActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lst_gold)
    ListView mListView;

    @ViewInject(R.id.btn_rmb)
    Button btnRmb;

    CashDialogHelper mCashDialog;

    GoldRecordListAdapter mListAdpater;

    SpreadRecordListControl mGoldRecordListControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_recod);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("累计佣金收益");
        mCashDialog = new CashDialogHelper(this);
        // initPullable adds the header view before calling setAdapter, which is the order that
        // older ListView versions require.
        initPullable(initHeadView());
        btnRmb.setOnClickListener(v -> mCashDialog.show(CashDialogHelper.GET_RMB_TYPE));
        btnRmb.setVisibility(View.VISIBLE);
    }

    private View initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_gold_record_list_head, null);
        TextView value1TV = (TextView) headView.findViewById(R.id.tv_value1);
        TextView value2TV = (TextView) headView.findViewById(R.id.tv_value2);
        TextView tv_can_money = (TextView) headView.findViewById(R.id.tv_can_money);
        TextView mRule = (TextView) headView.findViewById(R.id.tv_sunshine);
        UserInfo userInfo = getUserInfo();
        // These values come from the UserInfo snapshot at creation and are not refreshed when the
        // list reloads.
        value1TV.setText(userInfo.getValue("zhicount"));
        value2TV.setText(userInfo.getValue("jiancount"));
        tv_can_money.setText(userInfo.getValue("tuirmb"));
        mRule.setOnClickListener(v -> startActivity(IntentCreator.createShareIntent(this)));

        View rl1, rl2;
        rl1 = headView.findViewById(R.id.rl_1);
        rl2 = headView.findViewById(R.id.rl_2);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        return headView;
    }


    private void initPullable(View headView) {
        mListView.addHeaderView(headView);
        mListAdpater = new GoldRecordListAdapter() {
            @Override
            protected void setUI(ViewHolder holder, int position, final Context cxt) {
                super.setUI(holder, position, cxt);
                // Because the header is added through addHeaderView, position here is relative to
                // the adapter and indexes mDatas directly.
                final GoldRecord record = mDatas.get(position);
                ((TextView) holder.getItemView(R.id.tv_gold_title)).setText(record.getGtitle());
                ((TextView) holder.getItemView(R.id.tv_time)).setText(record.getCreatetime());
                TextView gvalTV = (TextView) holder.getItemView(R.id.tv_gold);
                // Removes any compound drawables on the value view, so a row shows only the amount
                // followed by 元.
                gvalTV.setCompoundDrawables(null, null, null, null);
                gvalTV.setText(record.getGval() + "元");
            }
        };
        mListView.setAdapter(mListAdpater);
        mGoldRecordListControl = new SpreadRecordListControl(mListView, mListAdpater, this);
        mGoldRecordListControl.setNoneDataToast(false);
        // Loads the first page of records for the current user id.
        mGoldRecordListControl.requestFirst(getUserInfo().getUid());
    }

    @Override
    public void onClick(View v) {
        // rl_1 passes type "1" and rl_2 passes type "2", each with its own title; these become
        // mtype and the page title in the detail list.
        switch (v.getId()) {
            case R.id.rl_1:
                startActivity(IntentCreator.createSpreadIntent("一级推荐人明细", "1", this));
                break;
            case R.id.rl_2:
                startActivity(IntentCreator.createSpreadIntent("二级推荐人明细", "2", this));
                break;
        }
    }
}

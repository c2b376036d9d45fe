/*
 * Lists the user's own sell orders in a paged, pull-to-refresh list. TradeMySellRecordListControl
 * fetches pages for the user's uid and feeds them into NormalAdapter. The sell button opens the
 * sell form for a result with request code 3091, and a RESULT_OK return reloads the list from the
 * first page. Tapping a row opens that order's detail by id. Orders in state "1" show a cancel
 * control that asks for confirmation in a CancelDialog, sends a state-change request, and then
 * reloads. The control and mCancelDialog fields are shared by the adapter callbacks and the
 * activity.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.CancelDialog;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.belderen.huigame.htgame.view.control.TradeMySellRecordListControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public class TradeMyRecordActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.btn_sell)
    Button btnSell;

    @ViewInject(R.id.tv_tip)
    TextView tvCheck;


    NormalAdapter mNormalAdapter;

    TradeMySellRecordListControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record_list);
        setSecondPagerStyle("我的出售");
        AnnotateUtil.injectViews(this);
        btnSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 3091 must match the check in onActivityResult, or a finished
                // sell form will not trigger a reload.
                startActivityForResult(IntentCreator.createTradeSellIntent(TradeMyRecordActivity.this), 3091);
            }
        });
        initRresh();
    }

    private void initRresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // The recycler view is set up before the adapter is attached.
        ViewUtils.initRefreshLayout(recyclerView, this);

        recyclerView.setAdapter(mNormalAdapter = new NormalAdapter(this, R.layout.item_list_trade_record_my_sell));

        // control must be assigned here before any callback runs, because onActivityResult and the
        // cancel success callback both call control.requestFirst().
        control = new TradeMySellRecordListControl(getUserInfo().getUid(), refreshLayout, mNormalAdapter, this);
        control.requestFirst();

        // The cast to the typed listener makes info a MyTradeRecord, so its id can be passed
        // straight to the detail intent.
        mNormalAdapter.setOnItemClickListener(recyclerView, (RefreshAdapter.OnItemClickListener<TradeMySellRecordListControl.MyTradeRecord>) (info, pos) -> startActivity(IntentCreator.createMyTradeSellViewIntent(info.getId(), TradeMyRecordActivity.this)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out of the form, leaves the current list as it is.
        if (requestCode == 3091 && resultCode == RESULT_OK) {
            control.requestFirst();
        }
    }

    /**
     * Holds the row's text views, looked up once per inflated row so binding does not repeat
     * findViewById.
     */
    class VH extends RecyclerView.ViewHolder {
        TextView tvCount, tvPrice, tvDate, tvResult, tvCancel;

        VH(View view) {
            super(view);
            tvCount = view.findViewById(R.id.tv_count);
            tvPrice = view.findViewById(R.id.tv_price);
            tvDate = view.findViewById(R.id.tv_date);
            tvResult = view.findViewById(R.id.tv_result);
            tvCancel = view.findViewById(R.id.tv_cancel);
        }
    }


    /**
     * Only the most recent dialog is kept; each cancel tap replaces it, and the success callback
     * dismisses whatever instance this field holds when the reply arrives.
     */
    CancelDialog mCancelDialog;

    public class NormalAdapter extends RefreshAdapter<TradeMySellRecordListControl.MyTradeRecord, VH> {

        public NormalAdapter(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public VH createHolder(View view) {
            return new VH(view);
        }

        @Override
        public void setViewByInfo(VH viewHolder, TradeMySellRecordListControl.MyTradeRecord info, int position) {

            viewHolder.tvCount.setText("剩余 : " + info.getNowcount() + "版通积分");
            viewHolder.tvPrice.setText(info.getBgtprice() + "元 / 版通积分");
            viewHolder.tvDate.setText(info.getShowtime());
            viewHolder.tvResult.setText(info.getOstatename());

            // Only state "1" gets a cancel control. Because rows are recycled, the else branch
            // must hide the control and clear its listener; otherwise a reused row could still
            // cancel the record it showed before.
            if ("1".equals(info.getOstate())) {
                viewHolder.tvCancel.setVisibility(View.VISIBLE);
                viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(info);
                    }
                });
            } else {
                viewHolder.tvCancel.setVisibility(View.GONE);
                viewHolder.tvCancel.setOnClickListener(null);
            }
        }

        private void cancelOrder(TradeMySellRecordListControl.MyTradeRecord info) {
            // A fresh dialog is built for each cancel tap and stored in the outer field so the
            // response callback can reach it.
            TradeMyRecordActivity.this.mCancelDialog = new CancelDialog(TradeMyRecordActivity.this, "提示", "确定要取消吗?");
            TradeMyRecordActivity.this.mCancelDialog.show(view -> {
                // The state-change request is built and queued only inside the confirm handler, so
                // dismissing the dialog sends nothing.
                Request request = HTAppRequest.bgtTransactionSellChangeState(info.getId(), createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        sendToastMsg("取消成功");
                        TradeMyRecordActivity.this.mCancelDialog.dismiss();
                        // Reloading from the first page shows the cancelled order with its new
                        // state.
                        control.requestFirst();
                    }
                }));
                addHttpQueue(request);
            });

        }
    }
}

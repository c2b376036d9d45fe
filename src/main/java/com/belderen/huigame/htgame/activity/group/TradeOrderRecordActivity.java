/*
 * Shows the user's point trade history, both buys and sells, as a paged list driven by
 * TradeBGTRecordListControl. It reuses the shared record-list layout with the sell button hidden.
 * Each row shows total, count, price, date and status, plus a marker colored red or blue. Only
 * unpaid buy records, state "0" with the buy marker, get actions: tapping the row starts payment
 * through OrderHelper, and a cancel control sends a buy state-change request after confirmation.
 * Both paths reload from the first page. The payment result comes back through an app-wide pay
 * listener, which onDestroy clears.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.OnPayListener;
import com.belderen.huigame.htgame.dialog.CancelDialog;
import com.belderen.huigame.htgame.helper.OrderHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.TradeRecord;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.belderen.huigame.htgame.view.control.TradeBGTRecordListControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public class TradeOrderRecordActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.btn_sell)
    Button btnSell;

    @ViewInject(R.id.tv_tip)
    TextView tvCheck;


    NormalAdapter mNormalAdapter;

    TradeBGTRecordListControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record_list);
        setSecondPagerStyle("交易记录");
        AnnotateUtil.injectViews(this);
        initRresh();
        // The layout is shared with the sell-order list, so its sell button has to be hidden here.
        btnSell.setVisibility(View.GONE);
    }

    private void initRresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        ViewUtils.initRefreshLayout(recyclerView, this);

        recyclerView.setAdapter(mNormalAdapter = new NormalAdapter(this, R.layout.item_list_trade_record));

        // The control is kept in a field because the repay and cancel callbacks call
        // requestFirst() on it later.
        control = new TradeBGTRecordListControl(getUserInfo().getUid(), refreshLayout, mNormalAdapter, this);
        control.requestFirst();
    }


    /**
     * Holds the row views, including the whole row container used as the repay tap target.
     */
    class VH extends RecyclerView.ViewHolder {
        TextView tvIcon,
                tvTotal, tvCount, tvPrice, tvDate, tvResult, tvCancel;
        View layout;

        VH(View view) {
            super(view);
            tvIcon = view.findViewById(R.id.tv_icon);
            tvTotal = view.findViewById(R.id.tv_total);
            tvCount = view.findViewById(R.id.tv_count);
            tvPrice = view.findViewById(R.id.tv_price);
            tvDate = view.findViewById(R.id.tv_date);
            tvResult = view.findViewById(R.id.tv_result);
            tvCancel = view.findViewById(R.id.tv_cancel);
            layout = view.findViewById(R.id.rl_view);
        }
    }

    OrderHelper helper;

    CancelDialog mCancelDialog;

    public class NormalAdapter extends RefreshAdapter<TradeRecord, VH> {

        public NormalAdapter(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public VH createHolder(View view) {
            return new VH(view);
        }

        @Override
        public void setViewByInfo(VH viewHolder, TradeRecord info, int position) {
            viewHolder.tvTotal.setText(info.getAllmoney() + "元");
            viewHolder.tvCount.setText(info.getBuycount() + "版通积分");
            viewHolder.tvPrice.setText(info.getPrice() + "元 / 版通积分");
            viewHolder.tvDate.setText(info.getCreatetime());
            viewHolder.tvResult.setText(info.getOstatename());


            String maimai = info.getMaimai();
            viewHolder.tvIcon.setText(maimai);

            // Only an exact match with this literal gets red; any other value, including null,
            // falls to blue.
            if ("买".equals(maimai)) {
                // 0xffff0000 is opaque red in ARGB, and 0xff0000ff below is opaque blue.
                viewHolder.tvIcon.setTextColor(0xffff0000);
            } else {
                viewHolder.tvIcon.setTextColor(0xff0000ff);
            }

            // Both checks are needed: a sell record in state "0" gets no repay or cancel action.
            if ("0".equals(info.getOstate()) && "买".equals(info.getMaimai())) {
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repay(info);
                    }
                });
                viewHolder.tvCancel.setVisibility(View.VISIBLE);
                viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel(info);
                    }
                });
            } else {
                // Recycled rows must drop the listeners and the visible cancel control left from a
                // previously bound actionable record.
                viewHolder.layout.setOnClickListener(null);
                viewHolder.tvCancel.setOnClickListener(null);
                viewHolder.tvCancel.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The pay listener is registered before payment starts, so the result callback, whatever the
     * outcome, reloads the list from the first page.
     */
    private void repay(TradeRecord info) {
        // The listener is set app-wide and replaces any earlier one; it keeps a reference to this
        // activity until onDestroy clears it.
        HTApplicationLike.setOnPayListener(new OnPayListener() {
            @Override
            public void onPayResult(int module, String result) {
                control.requestFirst();
            }
        });
        // A new OrderHelper is created for each repay tap and overwrites the field.
        helper = new OrderHelper(this);
        //版通积分转让支付接口
        helper.bgtMyBGTTransactionBuyPayInit(getUserInfo(), info.getId());
    }

    private void cancel(TradeRecord info) {
        // A new dialog is stored per cancel tap so the response callback dismisses the current
        // one.
        mCancelDialog = new CancelDialog(this, "提示", "确定要取消吗?");
        mCancelDialog.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is built and queued only after the user confirms in the
                // dialog.
                Request request = HTAppRequest.bgtTransactionBuyChangeState(info.getId(), createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        sendToastMsg("取消成功");
                        mCancelDialog.dismiss();
                        control.requestFirst();
                    }
                }));
                addHttpQueue(request);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the global listener stops a later payment result from calling requestFirst on
        // this destroyed activity's control.
        HTApplicationLike.setOnPayListener(null);
    }
}

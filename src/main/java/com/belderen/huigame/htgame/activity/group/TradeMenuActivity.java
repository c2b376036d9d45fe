/*
 * Shows a menu screen for point transfers. On create it injects the annotated views, wires every
 * one of them to this activity's click handler, and fetches the user's sell and buy counts from
 * the server. The same fetch repeats on each restart, so the counts refresh when the user comes
 * back from a child screen. onClick sends each tapped view id to its own child activity, and both
 * detail views open the same order record screen.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.NoStartDialogHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TradeMenuActivity
 * @Description: 版通币交易界面
 */

public class TradeMenuActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_bgt_1)
    TextView tvBgt1;

    @ViewInject(R.id.tv_bgt_2)
    TextView tvBgt2;

    @ViewInject(R.id.tv_detail_sell)
    TextView tvDetailSell;

    @ViewInject(R.id.tv_detail_buy)
    TextView tvDetailBuy;

    @ViewInject(R.id.layout_1)
    View tv1;
    @ViewInject(R.id.layout_2)
    View tv2;
    @ViewInject(R.id.ll_tixian)
    View layoutTixian;
    @ViewInject(R.id.tv_ruler_trans)
    View tvRuler;

    NoStartDialogHelper mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_menu);
        setSecondPagerStyle("版通积分转让");
        // The @ViewInject fields hold null until this call, and the listener setup below
        // dereferences them, so injection must come after setContentView and before any
        // setOnClickListener.
        AnnotateUtil.injectViews(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);

        tvDetailBuy.setOnClickListener(this);
        tvDetailSell.setOnClickListener(this);
        layoutTixian.setOnClickListener(this);
        tvRuler.setOnClickListener(this);
        mDialog = new NoStartDialogHelper(this,getHandler());

        // First load of the counts; onRestart repeats this same request.
        requestInfo();
    }


    private void requestInfo() {
        // The request is keyed by the current user's uid and queued through addHttpQueue; the
        // wrapped listener delivers the reply JSON to onResponse.
        addHttpQueue(HTAppRequest.bgtTransationIndexInit(getUserInfo().getUid(), createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String sellCount = BaseModel.getValueByJSON("mysellcount", response);
                    String buyCount = BaseModel.getValueByJSON("mybuycount", response);
                    // Both keys are read before either view is set, so if either read throws,
                    // neither text changes and the previous values stay shown; note tvBgt2 takes
                    // the buy count and tvBgt1 the sell count.
                    tvBgt2.setText(buyCount);
                    tvBgt1.setText(sellCount);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when this stopped activity returns to the front, for example after a
        // child trade screen closes, so the counts pick up changes made there.
        requestInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_1:
                startActivity(TradeMyRecordActivity.class);
                break;
            case R.id.layout_2:
                startActivity(TradeListActivity.class);
                break;
            case R.id.tv_detail_buy:
            // Falls through from the buy case, so both detail views open the same screen.
            case R.id.tv_detail_sell:
                startActivity(TradeOrderRecordActivity.class);
                break;
            case R.id.ll_tixian:
                startActivity(TradeCashActivity.class);
                break;
            case R.id.tv_ruler_trans:
                // This target comes from an intent built by IntentCreator rather than a bare
                // activity class.
                startActivity(IntentCreator.createTradeBGTSellDocumentIntent(this));
                break;
        }
    }
}

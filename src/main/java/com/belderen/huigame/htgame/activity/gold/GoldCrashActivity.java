/*
 * Withdrawal screen that shows the user's gold, gold2rmb and rmb values and routes its buttons to
 * dialogs, a record list, a rules document and a share intent. The values are filled once from
 * getUserInfo in onCreate. They are filled again whenever the application object reports a
 * user-info change, through the listener registered in onCreate and removed in onDestroy.
 */
package com.belderen.huigame.htgame.activity.gold;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.ImpUserListener;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.NoStartDialogHelper;
import com.belderen.huigame.htgame.helper.CashDialogHelper;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;

/**
 * 提现的界面
 */
public class GoldCrashActivity extends BaseActivity implements ImpUserListener {

    @ViewInject(R.id.tv_can_money)
    TextView tvCanMoney;
    @ViewInject(R.id.btn_rmb)
    Button btnRmb;
    @ViewInject(R.id.tv_value)
    TextView tvValue;
    @ViewInject(R.id.btn_gold)
    Button btnGold;
    @ViewInject(R.id.tv_gold_num)
    TextView tvGoldNum;
    @ViewInject(R.id.tv_ruler)
    TextView tvRular;
    @ViewInject(R.id.tv_sunshine)
    TextView tvShine;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    NoStartDialogHelper mDialog;
    CashDialogHelper mCashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_crash);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("提现");
        mDialog = new NoStartDialogHelper(this, getHandler());
        mCashDialog = new CashDialogHelper(this);
        // The header's right-hand text is made visible here and opens the NewRMBRecordActivity
        // cash record list.
        tvRight.setOnClickListener(v -> startActivity(NewRMBRecordActivity.class));
        tvRight.setVisibility(View.VISIBLE);
        update(getUserInfo());
        btnRmb.setOnClickListener(v -> mDialog.show("提示", "暂未开通"));
        // Only the gold button leads to a conversion dialog; the cash button just shows a notice
        // dialog.
        btnGold.setOnClickListener(v -> mCashDialog.show(CashDialogHelper.GOLD2RMB_TYPE));
        tvRular.setOnClickListener(v -> startToDocument("提现规则", "0011", ""));
        tvShine.setOnClickListener(v -> startActivity(IntentCreator.createShareIntent(GoldCrashActivity.this)));
        HTApplicationLike.getInstance().addUserInfoListener(this);
    }

    /**
     * Reads the three balances from UserInfo as strings by key and writes them straight into their
     * TextViews.
     */
    private void update(UserInfo userInfo) {
        tvGoldNum.setText(userInfo.getValue("gold"));
        tvValue.setText(userInfo.getValue("gold2rmb"));
        tvCanMoney.setText(userInfo.getValue("rmb"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the application object stops calling back into
        // this finished activity.
        HTApplicationLike.getInstance().removeUserInfoListener(this);
    }

    @Override
    public void onUserInfoUpdate(UserInfo userInfo) {
        // Posted with runOnUiThread because nothing here fixes which thread delivers the callback,
        // and view updates belong on the main thread.
        runOnUiThread(() -> update(userInfo));
    }
}

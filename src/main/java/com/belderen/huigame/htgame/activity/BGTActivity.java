/*
 * Shows the user's BGT and gold figures and offers a gold-to-BGT exchange dialog. onCreate injects
 * views, wires click handlers and calls requestBGT, whose reply goes through update() to fill the
 * text views and to store two limits, mymaxgold2bgt and bgtstartgoldcount. The exchange dialog
 * reads those limits: its step buttons pick a multiple of bgtstartgoldcount, and confirm checks
 * the amount before sending userGold2BGT. A successful exchange calls requestBGT again to refresh
 * the figures. Several buttons only show a fixed notice dialog.
 */
package com.belderen.huigame.htgame.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.gold.BGTRecordActivity;
import com.belderen.huigame.htgame.activity.group.TradeMenuActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.NoStartDialogHelper;
import com.belderen.huigame.htgame.helper.CashDialogHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BGTActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fields marked with ViewInject are filled by AnnotateUtil.injectViews in onCreate, so they
     * are null before that call.
     */
    @ViewInject(R.id.rl_adbanner)
    RelativeLayout llBanner;
    @ViewInject(R.id.tv_bgt)
    TextView tvBgt;
    @ViewInject(R.id.tv_mybgt)
    TextView tvMyBGT;
    @ViewInject(R.id.tv_mybgt_gold)
    TextView tvMyBGTGold;
    @ViewInject(R.id.tv_mybgtprice)
    TextView tvMyBGTPrice;
    @ViewInject(R.id.tv_mybgtprice_gold)
    TextView tvMybgtpriceGold;
    @ViewInject(R.id.tv_bgtprice)
    TextView tvBgtprice;
    @ViewInject(R.id.tv_what_bgt)
    TextView tvWhatBgt;
    @ViewInject(R.id.tv_mygold2bgt)
    TextView tvMyGold2Bgt;
    @ViewInject(R.id.tv_mygold2bgtprice)
    TextView tvMyGold2BgtPrice;

    @ViewInject(R.id.btn_bgt2gold)
    Button btnGold2BGT;
    @ViewInject(R.id.btn_trans_account)
    Button btnTransAccount;
    @ViewInject(R.id.tv_bgt_wallet)
    TextView tvWallet;
    @ViewInject(R.id.tv_bgt_speed)
    TextView tvSpeed;
    @ViewInject(R.id.tv_bgt_sell)
    TextView tvBgtSell;

    /**
     * A shared notice dialog reused by several click cases; tansAccounts builds its own instead.
     */
    NoStartDialogHelper mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btg);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("\u6211\u7684BGT\u7248\u901a\u79ef\u5206");
        TextView rightBtn = (TextView) findViewById(R.id.tv_right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);


        tvBgt.setOnClickListener(this);
        btnTransAccount.setOnClickListener(this);
        btnGold2BGT.setOnClickListener(this);
        tvWallet.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        tvWhatBgt.setOnClickListener(this);
        tvBgtSell.setOnClickListener(this);

        mTipDialog = new NoStartDialogHelper(this, getHandler());
        // This runs after the listeners are set, and the page's figures come from its reply.
        requestBGT();
    }

    private void requestBGT() {
        // update() runs only when the listener from createDefaultHTHttpListner passes the response
        // on to this callback.
        Request request = HTAppRequest.userGold2BGTInit(getUserInfo().getUid(), createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                update(response);
            }
        }));

        addHttpQueueWithWaitDialog(request);
    }

    /**
     * Missing keys become empty text through getString below, so absent fields blank their views
     * instead of keeping old values. A JSONException stops filling part-way: views set before it
     * keep their new text, and the two limit fields may keep their previous values.
     */
    private void update(JSONObject response) {
        try {

            tvMyBGT.setText(getString(response, "mybgt"));
            tvMyBGTGold.setText(getString(response, "mybgtgold"));
            // The unit suffixes are appended even when the value is empty.
            tvMyBGTPrice.setText(getString(response, "mybgtprice") + "\u5143");
            tvMybgtpriceGold.setText(getString(response, "mybgtgoldprice") + "\u5143");
            tvBgtprice.setText(getString(response, "bgtprice") + "\u5143/\u679a");

            tvMyGold2Bgt.setText(getString(response, "mygold2bgt"));
            tvMyGold2BgtPrice.setText(getString(response, "mygold2bgtprice"));
            // Both limits are kept as strings and are parsed only when the exchange dialog
            // confirms.
            mymaxgold2bgt = getString(response, "mymaxgold2bgt");
            bgtstartgoldcount = getString(response, "bgtstartgoldcount");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns "" for an absent key instead of throwing; for a present key, org.json's getString
     * applies.
     */
    private String getString(JSONObject object, String name) throws JSONException {
        if (object.has(name)) {
            return object.getString(name);
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(BGTRecordActivity.class);
                break;
            case R.id.tv_bgt:
                LogUtil.i("onClick：tvbgt");
                startActivity(IntentCreator.createGold2BGTDocumentIntent(this));

                break;
            case R.id.btn_bgt2gold:
                mTipDialog.show("\u63d0\u793a", "\u6682\u672a\u5f00\u901a");
                break;
            case R.id.btn_trans_account:
                tansAccounts();
                break;
            case R.id.tv_bgt_wallet:
                mTipDialog.show("\u63d0\u793a", "\u6682\u672a\u5f00\u901a");
                break;
            case R.id.tv_bgt_speed:
                // This case has no action; the click is consumed without effect.
                break;
            case R.id.tv_what_bgt:
                LogUtil.i("onClick：what tvbgt");
                startActivity(IntentCreator.createWhatBGTDocumentIntent(this));
                break;

            case R.id.tv_bgt_sell:
                startActivity(TradeMenuActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The holder and dialog are built once by createGold2BGTDialog and reused on every later call.
     */
    DialogViewHolder mG2RHolder;
    private Dialog mGoldDialog;
    /**
     * These defaults hold until the first successful update() replaces them.
     */
    String mymaxgold2bgt = "0";
    String bgtstartgoldcount = "10000000000000000";

    private void gold2BGT() {
        createGold2BGTDialog();
    }

    private void createGold2BGTDialog() {
        // Inflation and holder setup happen only on the first call. Later calls reuse the same
        // views, so the step count num keeps its last value.
        if (mGoldDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.dialog_bgt, null);

            builder.setView(v);
            mG2RHolder = new DialogViewHolder();
            mG2RHolder.btnConfirm = (Button) v.findViewById(R.id.btn_get_gold);
            mG2RHolder.tvNum = (TextView) v.findViewById(R.id.tv_can);
            mG2RHolder.tvTip = (TextView) v.findViewById(R.id.tv_tip);
            mG2RHolder.tvUp = (TextView) v.findViewById(R.id.tv_up);
            mG2RHolder.tvDown = (TextView) v.findViewById(R.id.tv_down);
            mG2RHolder.tvGgt = (TextView) v.findViewById(R.id.tv_bgt);
            mG2RHolder.tvGold = (TextView) v.findViewById(R.id.tv_gold);
            mGoldDialog = builder.create();
            mG2RHolder.tvGgt.setText("" + mG2RHolder.num);

            mG2RHolder.tvUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mG2RHolder.up();
                }
            });

            mG2RHolder.tvDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mG2RHolder.down();
                }
            });
        }

        // The listener is attached on every call, replacing the previous one, and reads the limit
        // fields at click time.
        mG2RHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount comes from the displayed gold text, which the step buttons and the
                // reset below set to a multiple of bgtstartgoldcount.
                String translate = "" + mG2RHolder.tvGold.getText().toString();

                // CashDialogHelper decides from mymaxgold2bgt and the amount whether to go on; a
                // false result ends the click with no request.
                boolean canTrans = CashDialogHelper.canTrans(CashDialogHelper.GOLD2RMB_TYPE, BGTActivity.this, mymaxgold2bgt, translate);
                if (!canTrans) return;

                // A non-numeric limit cannot be parsed, so this asks for fresh figures and stops
                // without exchanging.
                if (!StringUtil.isNumber(bgtstartgoldcount)) {
                    sendToastMsg("\u83b7\u53d6\u53c2\u6570\u5931\u8d25\u8bf7\u91cd\u8bd5");//获取参数失败请重试
                    requestBGT();
                    return;
                }
                int bgtstartgoldcount_r = Integer.valueOf(bgtstartgoldcount);
                int translate_r = Integer.valueOf(translate);

                // Example with bgtstartgoldcount 500: 300 fails here; 1200 passes here but leaves
                // remainder 200 below; 1500 passes both checks.
                if (translate_r < bgtstartgoldcount_r) {
                    sendToastMsg("\u91d1\u5e01\u6570\u91cf\u5fc5\u987b\u5927\u4e8e" + bgtstartgoldcount);//金币数量必须大于
                    return;
                }
                if (translate_r % bgtstartgoldcount_r != 0) {
                    sendToastMsg("\u91d1\u5e01\u6570\u91cf\u5fc5\u987b\u4e3a" + bgtstartgoldcount + "\u7684\u500d\u6570");//金币数量必须为  倍数
                    return;
                }
                // The amount is sent as the original string, not the parsed int.
                Request request = HTAppRequest.userGold2BGT(getUserInfo().getUid(), translate, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        sendToastMsg("\u5151\u6362\u6210\u529f");//兑换成功
                        requestBGT();
                    }
                }));

                addHttpQueueWithWaitDialog(request);

                // The dialog closes as soon as the request is queued, without waiting for the
                // reply.
                mGoldDialog.dismiss();
            }
        });

        // Each show resets the gold amount to one bgtstartgoldcount and refreshes the
        // available-amount and rule text from the latest stored limits.
        mG2RHolder.tvGold.setText("" + bgtstartgoldcount);
        mG2RHolder.tvNum.setText("\u5f53\u524d\u53ef\u5151\u6362\u91d1\u5e01\u6570:" + mymaxgold2bgt);//当前可兑换金币数
        mG2RHolder.tvTip.setText("\u8f93\u5165\u6570\u989d\u5fc5\u987b\u5c0f\u4e8e\u5f53\u524d\u53ef\u5151\u6362\u91d1\u5e01\u6570\uff0c\u4e14\u4e3a" + bgtstartgoldcount + "\u7684\u500d\u6570");//输入数额必须小于当前可兑换金币数，且为   的倍数
        mGoldDialog.show();
    }

    /**
     * Caches the dialog's views and the step count num. The product of num and bgtstartgoldcount
     * is the gold amount shown.
     */
    class DialogViewHolder {
        Button btnConfirm;
        TextView tvNum;
        TextView tvTip;
        TextView tvUp;
        TextView tvDown;

        TextView tvGold;
        TextView tvGgt;

        int num = 1;

        void up() {
            num++;
            update();
        }

        void down() {
            // num never drops below 1, so the amount shown is never less than one
            // bgtstartgoldcount.
            if (num == 1) {
                return;
            }
            num--;

            update();
        }

        void update() {
            tvGgt.setText("" + num);
            tvGold.setText("" + getGoldNum());
        }

        /**
         * Example: num 3 with bgtstartgoldcount "500" gives 1500; a non-numeric limit gives 0.
         */
        int getGoldNum() {
            if (!StringUtil.isNumber(bgtstartgoldcount)) {
                return 0;
            }

            return num * Integer.valueOf(bgtstartgoldcount);
        }
    }

    /**
     * Builds a new dialog helper on each click, separate from mTipDialog.
     */
    private void tansAccounts() {
        NoStartDialogHelper dialogHelper = new NoStartDialogHelper(this, getHandler());
        dialogHelper.show("\u63d0\u793a", "\u6682\u672a\u5f00\u653e");
    }
}

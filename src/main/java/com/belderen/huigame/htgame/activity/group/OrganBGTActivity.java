/*
 * Runs the pre-sale purchase screen. requestInitInfo loads quotas, prices and the bound invite
 * code into the form and into a NumCounter that owns the quantity buttons and total price, and
 * separately shows the latest price-log entry. buy checks verification status, the agreement box,
 * the total and the invite code before opening the pay dialog, whose callback places the order. A
 * global pay listener reloads the data after result code 0 and is cleared in onDestroy; onRestart
 * reloads as well.
 */
package com.belderen.huigame.htgame.activity.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.user.IdentificationImgActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.control.OnPayListener;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.helper.NumCounter;
import com.belderen.huigame.htgame.helper.OrderHelper;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.LongClickButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganBGTActivity extends BaseActivity {

    @ViewInject(R.id.btn_buy) Button btnBuy;
    @ViewInject(R.id.btn_reduce) LongClickButton btnReduce;
    @ViewInject(R.id.btn_increase) LongClickButton btnIncrease;
    @ViewInject(R.id.tv_buy_num) TextView tvBuyNum;
    @ViewInject(R.id.tv_buy_price) TextView tvBuyPrice;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    @ViewInject(R.id.et_group_name)
    EditText etGroupName;
    @ViewInject(R.id.cb_check1)
    CheckBox cbCheck1;
    @ViewInject(R.id.tv_tip1)
    TextView tvCheck1;
    @ViewInject(R.id.tv_residue) TextView tvResidue;
    @ViewInject(R.id.tv_group_time) TextView tvEndtime;
    @ViewInject(R.id.ll_endtime) View vLayout;
    @ViewInject(R.id.tv_group_price) TextView tvGroupPrice;
    @ViewInject(R.id.tv_group_sell) TextView tvGroupSell;
    @ViewInject(R.id.tv_group_price_old) TextView tvPriceOld;
    @ViewInject(R.id.rl_old_price) View rlHistory;
    @ViewInject(R.id.tv_tip) TextView tvDownload;


    PayDialog mPayDialog;
    NumCounter mCounter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btg_organ);
        setSecongPage("版通预售");
        AnnotateUtil.injectViews(this);
        tvRight.setText("购买记录");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener((v)->{startActivity(OrganBGTRecordctivity.class);});
        ViewUtils.setFocusView(tvRight);
        // The counter takes over the reduce and increase buttons and the quantity and price
        // labels; its start number, limit and price are set later from the init response.
        mCounter=new NumCounter(btnReduce,btnIncrease,tvBuyNum,tvBuyPrice);
        // An org_code extra pre-fills the invite field, but the init response later overwrites it:
        // a bound code replaces it and "0" clears it.
        if(getIntent()!=null){
            String code = getIntent().getStringExtra("org_code");
            if(StringUtil.isVaild(code)){
                etGroupName.setText(code);
            }
        }

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy();
            }
        });
        // Registered through a static setter on the application class rather than on this
        // instance; result code 0 triggers a reload, so the sold and remaining counts are fetched
        // again.
        HTApplicationLike.setOnPayListener(new OnPayListener() {
            @Override
            public void onPayResult(int code, String msg) {
                if(code==0) {
                    requestInitInfo();
                }
            }

        });
        requestInitInfo();

        mPayDialog=new PayDialog(this);
        mPayDialog.setOnPayClickListener(new PayDialog.OnPayClickListener() {
            @Override
            public void pay(OrderHelper helper,String saleteamcode) {
                String code = etGroupName.getText().toString();
                new OrderHelper(OrganBGTActivity.this).bgtOrgOrderPay(getUserInfo(), saleteamcode,mCounter.getNum()+"",code);
            }
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the subscription agreement document through the system web intent.
                startActivity(IntentCreator.createSysWebIntent("http://api.bgtapp.example/images/BGT版通认购协议.pdf",OrganBGTActivity.this));
            }
        });

        tvCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip text opens the purchase notice page; the checkbox itself is what buy
                // checks.
                startActivity(IntentCreator.createUserBuyIntent(OrganBGTActivity.this));
            }
        });
    }

    private void requestInitInfo(){
        // Shown with a wait dialog; the response is parsed into GroupBGTInfo and applied by
        // updateUI.
        addHttpQueueWithWaitDialog(HTAppRequest.bgtOrgOrderInitRequest(getUserInfo().getUid(), createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                GroupBGTInfo info = new GroupBGTInfo(jsonObject);
                updateUI(info);
            }
        })));

        OnRequestListener listener = new OnRequestListener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonObject) {
                if(jsonObject==null||jsonObject.length()<1)return;
                try {
                    // Only the last entry of the price log is used, and only if it has both
                    // createtime and price.
                    JSONObject jsonChild = jsonObject.getJSONObject(jsonObject.length() - 1);
                    if(!jsonChild.has("createtime")||!jsonChild.has("price"))return;
                    rlHistory.setVisibility(View.GONE);
                    String createtime = jsonChild.getString("createtime");
                    String price = jsonChild.getString("price");
                    String timeStr=createtime;
                    if(StringUtil.isVaild(createtime)){
                        // Keeps the part before the first space, so a value with date and time
                        // shows only the date, followed by the price per unit.
                        timeStr=createtime.split(" ")[0];
                    }
                    String str = timeStr+"   "+price+"元 / 枚";
                    OrganBGTActivity.this.tvPriceOld.setText(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        addHttpQueue(HTAppRequest.getBGTPriceLog(new HTJSONArrayListener(listener)));
    }

    private void updateUI(GroupBGTInfo info) {
        String subsaleteamcode =  info.subsaleteamcode;
        // "0" means no code is bound, so the field is cleared and left editable; any other value,
        // null included, is shown and locked.
        if("0".equals(subsaleteamcode)){
            etGroupName.setText("");
            etGroupName.setEnabled(true);
        }else{
            etGroupName.setText(subsaleteamcode);
            etGroupName.setEnabled(false);
        }

        String bgt_sale_all_count = info.bgt_sale_all_count;//总量
        String bgt_sale_price =  info.bgt_sale_price;//现在价格
        String bgt_price=  info.bgt_price;
        String sumgval =  info.sumgval;//已售
        String bgt_sale_start_count =  info.bgt_sale_start_count;//起购数量

        this.tvGroupSell.setText(bgt_price+"元/枚");
        this.tvGroupPrice.setText(bgt_sale_price+"元/枚");
        if(StringUtil.isNumber(bgt_sale_all_count)&&StringUtil.isNumber(sumgval)){
            // Remaining equals total minus sold, truncated toward zero; e.g. total "1000" and sold
            // "250.5" give 749 and the text "749/1000".
            long residue=(long)(Double.valueOf(bgt_sale_all_count)-Double.valueOf(sumgval));
            this.tvResidue.setText(residue+"/"+bgt_sale_all_count);//剩余
        }
        if(StringUtil.isNumber(bgt_sale_start_count)){
            mCounter.setStartnum(Integer.valueOf(bgt_sale_start_count));
        }
        // The same remainder becomes the counter's upper limit; each counter setter runs only when
        // its value parses, otherwise that setter is skipped.
        if(StringUtil.isNumber(bgt_sale_all_count)&&StringUtil.isNumber(sumgval)){
            long lLimit=(long)(Double.valueOf(bgt_sale_all_count)-Double.valueOf(sumgval));
            mCounter.setLimitnum(lLimit);
        }
        if(StringUtil.isDecimal(bgt_sale_price)){
            mCounter.setPrice(Double.valueOf(bgt_sale_price));
        }
        // initNumView runs after the start number, limit and price setters in this method.
        mCounter.initNumView();

        String endtime = info.endtime;//结束时间
        this.tvEndtime.setText(endtime);
        String isshow = info.isshow;
        // Any isshow other than "0", including null from a failed parse, shows the end time row.
        if(!"0".equals(isshow)){
            vLayout.setVisibility(View.VISIBLE);
        }else{
            vLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the init response as strings, reading the org-prefixed keys and bgtorgcode into the
     * sale-named fields; a missing key makes getString throw, so the remaining assignments are
     * skipped and those fields stay null.
     */
    class GroupBGTInfo{
        String bgt_sale_all_count;//总量
        String bgt_sale_price;//现在价格
        String bgt_price;
        String bgt_sale_start_count;//起购量
        String subsaleteamcode;//合伙人推荐码
        String sumgval;
        String endtime;
        String isshow;

        public GroupBGTInfo(JSONObject jsonObject) {
            try {
                this.bgt_price = jsonObject.getString("bgt_price");
                this.bgt_sale_start_count = jsonObject.getString("bgt_org_start_count");
                this.bgt_sale_all_count = jsonObject.getString("bgt_org_all_count");
                this.bgt_sale_price = jsonObject.getString("bgt_org_price");
                this.subsaleteamcode = jsonObject.getString("bgtorgcode");
                this.sumgval = jsonObject.getString("sumgval");
                this.endtime = jsonObject.getString("endtime");
                this.isshow = jsonObject.getString("isshow");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void buy() {
        // The checks run in this order, and each failure stops the purchase: verification status,
        // agreement checkbox, a decimal total price, then a non-empty invite code.
        if (!checkUserIsshi(getUserInfo().getIsshi())) return;
        if(!cbCheck1.isChecked()){
            sendToastMsg(getString(R.string.user_buy_must_be_warn));
            return;
        }
        String message = mCounter.getTotalPrice();
        if(!StringUtil.isDecimal(message)){
            sendToastMsg("价格错误,请重新尝试");
            return;
        }
        EditText editText = this.etGroupName;

        String code = editText.getText().toString();
        if(!StringUtil.isVaild(code)) {
            sendToastMsg("请输入邀请码");
            return;
        }
        // The dialog is only shown here; the order is placed from its pay callback set in
        // onCreate.
        mPayDialog.show();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the screen comes back from being stopped, such as after the record or
        // verification screens.
        requestInitInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static pay listener so pay results no longer call back into this destroyed
        // activity.
        HTApplicationLike.setOnPayListener(null);
    }

    /**
     * "99" means verification is pending and only shows a notice; any value other than "1", null
     * included, shows a prompt whose OK button opens the ID upload screen; only "1" returns true.
     * Both dialogs are made non-cancelable after show, so they close only through their button.
     */
    private boolean checkUserIsshi(String type) {
        if ("99".equals(type)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示")
                    .setMessage("请等待实名认证审核结果")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            //do nothing
                        }
                    });
            AlertDialog dia = dialog.show();
            dia.setCancelable(false);
            return false;
        }else if(!"1".equals(type)){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示")
                    .setMessage("请先进行实名认证")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            startActivity(IdentificationImgActivity.class);
                        }
                    });
            AlertDialog dia = dialog.show();
            dia.setCancelable(false);
            return false;
        } else {
            return true;
        }
    }
}

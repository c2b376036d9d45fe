/*
 * Runs a presale purchase screen. requestInitInfo fetches the sale info and a price log. updateUI
 * shows prices, the remaining count, the end time and the invite code, and it configures the
 * NumCounter that picks the quantity. buy() checks, in order, the identity status, the agreement
 * checkbox, the counter's total and the invite code before opening PayDialog. The dialog's
 * callback places the order using the counter's quantity and the code field. An application-wide
 * pay listener refreshes the info after a result code of 0, and onRestart refreshes it too.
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

public class GroupBGTActivity extends BaseActivity {

    @ViewInject(R.id.tv_group_sell)     TextView        tvGroupSell;
    @ViewInject(R.id.tv_group_price)    TextView        tvGroupPrice;
    @ViewInject(R.id.tv_residue)        TextView        tvResidue;
    @ViewInject(R.id.tv_buy_price)      TextView        tvBuyPrice;
    @ViewInject(R.id.tv_group_time)     TextView        tvEndtime;

    @ViewInject(R.id.tv_tip)            TextView        tvDownload;
    @ViewInject(R.id.tv_tip1)           TextView        tvCheck1;

    @ViewInject(R.id.cb_check1)         CheckBox        cbCheck1;

    @ViewInject(R.id.btn_reduce)        LongClickButton btnReduce;
    @ViewInject(R.id.btn_increase)      LongClickButton btnIncrease;
    @ViewInject(R.id.tv_buy_num)        TextView        tvBuyNum;
    @ViewInject(R.id.et_group_name)     EditText        etGroupName;
    @ViewInject(R.id.btn_buy)           Button          btnBuy;


    @ViewInject(R.id.tv_right)          TextView        tvRight;
    @ViewInject(R.id.tv_group_price_old)TextView        tvPriceOld;
    @ViewInject(R.id.rl_old_price)      View            rlHistory;
    @ViewInject(R.id.ll_endtime)        View            vLayout;


    /**
     * Drives the quantity through the reduce and increase buttons and shows the count and price.
     * Its start, limit and price are set only in updateUI.
     */
    NumCounter  mCounter;
    /**
     * Created after the first info request has been queued. Its callback builds its own
     * OrderHelper instead of using the one passed in.
     */
    PayDialog   mPayDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btg_group);
        setSecongPage("版通预售");
        AnnotateUtil.injectViews(this);

        tvRight.setText("购买记录");
        tvRight.setVisibility(View.VISIBLE);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(GroupBGTRecordctivity.class);
            }
        });

        ViewUtils.setFocusView(tvRight);


        mCounter = new NumCounter(btnReduce,btnIncrease,tvBuyNum,tvBuyPrice);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy();
            }
        });
        // The listener is static on the application, so onDestroy sets it back to null. Only code
        // 0 triggers a refresh, and other codes do nothing.
        HTApplicationLike.setOnPayListener(new OnPayListener() {
            @Override
            public void onPayResult(int code, String msg) {
                if(code == 0){
                    requestInitInfo();
                }
            }
        });


        requestInitInfo();
        mPayDialog = new PayDialog(this);
        mPayDialog.setOnPayClickListener(new PayDialog.OnPayClickListener() {
            @Override
            public void pay(OrderHelper helper, String msg) {
                // The invite code and the quantity are read when the pay button is pressed, not
                // when the dialog opens. The dialog's msg is passed through to the order call.
                String grouptxt = etGroupName.getText().toString();
                OrderHelper orderhelper = new OrderHelper(GroupBGTActivity.this);
                orderhelper.saleTeamOrderPay(getUserInfo(),msg,mCounter.getNum() + "",grouptxt);
            }
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(IntentCreator.createSysWebIntent("http://api.example/images/BGT版通认购协议.pdf",GroupBGTActivity.this));
            }
        });
        tvCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(IntentCreator.createUserBuyIntent(GroupBGTActivity.this));

            }
        });



    }

    private void requestInitInfo() {
        // Sends two independent requests. The sale info request shows a wait dialog and feeds
        // updateUI, while the price log request below has no dialog.
        addHttpQueueWithWaitDialog(HTAppRequest.saleTeamOrderInitRequest(getUserInfo().getUid(),createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                GroupBGTInfo info = new GroupBGTInfo(jsonObject);
                updateUI(info);
            }
        })));


        OnRequestListener request = new OnRequestListener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                    if(jsonArray!=null && jsonArray.length()>=1){
                        try {
                            // Only the last entry in the log is used, and only when it has both
                            // createtime and price. In that case rlHistory is hidden and the
                            // entry's text goes into tvPriceOld.
                            JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length()-1);
                           if(jsonObject.has("createtime") && jsonObject.has("price")){
                               rlHistory.setVisibility(View.GONE);
                                String time = jsonObject.getString("createtime");
                                String date = "";
                                // A valid time keeps only the part before its first space, so "D
                                // T" with price "5" becomes "D   5元 / 枚". An invalid time is used
                                // as it stands.
                                if(StringUtil.isVaild(time)){
                                    String times[] = time.split(" ");
                                    date = times[0];
                                }else{
                                    date = time;
                                }
                               String price = date + "   " + jsonObject.getString("price") + "元 / 枚";
                               tvPriceOld.setText(price);
                           }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
            }
        };
        addHttpQueue(HTAppRequest.getBGTPriceLog(new HTJSONArrayListener(request)));



    }

    private void updateUI(GroupBGTInfo info) {
        String invity = info.subsaleteamcode;
        // A code of "0" leaves the field empty and editable for the user to enter. Any other code
        // is filled in and locked.
        if("0".equals(invity)){
            etGroupName.setText("");
            etGroupName.setEnabled(true);
        }else{
            etGroupName.setText(invity);
            etGroupName.setEnabled(false);
        }

        String bgt_sale_all_count = info.bgt_sale_all_count;
        String bgt_sale_price = info.bgt_sale_price;
        String bgt_price = info.bgt_price;
        String sumgval = info.sumgval;
        String bgt_sale_start_count = info.bgt_sale_start_count;

        tvGroupSell.setText(bgt_price + "元/枚");
        tvGroupPrice.setText(bgt_sale_price+ "元/枚");
        // Remaining = total count − sumgval. For example, 1000 and 250 show "750/1000". If either
        // value is not numeric, tvResidue keeps its previous text.
        if(StringUtil.isNumber(bgt_sale_all_count) && StringUtil.isNumber(sumgval)){
            int res = Integer.valueOf(bgt_sale_all_count) - Integer.valueOf(sumgval);
            tvResidue.setText(res+ "/" + bgt_sale_all_count);
        }

        // Each counter setting is applied only when its string parses, so an unparsable value
        // leaves the counter's earlier setting in place. initNumView runs after all the setters.
        if(StringUtil.isNumber(bgt_sale_start_count)){
            mCounter.setStartnum(Integer.valueOf(bgt_sale_start_count));
        }

        if(StringUtil.isNumber(bgt_sale_all_count) && StringUtil.isNumber(sumgval)){
            int res = Integer.valueOf(bgt_sale_all_count) - Integer.valueOf(sumgval);
            // The same remaining count (750 in the example above) becomes the counter's upper
            // limit.
            mCounter.setLimitnum(Integer.valueOf(res));
        }

        if(StringUtil.isDecimal(bgt_sale_price)){
            mCounter.setPrice(Double.valueOf(bgt_sale_price));
        }
        mCounter.initNumView();
        // The end time text is set every time, and isshow only decides whether its row is visible.
        tvEndtime.setText(info.endtime);

        // Any "isshow" value other than "0" shows the end time row
        String isshow = info.isshow;
        if(!"0".equals(isshow)){
            vLayout.setVisibility(View.VISIBLE);
        }else{
            vLayout.setVisibility(View.GONE);
        }

    }

    private void buy() {
        // The checks run in order, and the first one that fails shows its message and returns. The
        // pay dialog opens only when all four pass.
        if(!checkUserIsshi(getUserInfo().getIsshi())){
            return;
        }
        if(!cbCheck1.isChecked()){
            sendToastMsg(getString(R.string.user_buy_must_be_warn));
            return;
        }
        // The counter's total price string must count as a decimal according to StringUtil.
        if(!StringUtil.isDecimal(mCounter.getTotalPrice())){
            sendToastMsg("价格错误,请重新尝试");
            return;
        }
        if(!StringUtil.isVaild(etGroupName.getText().toString())){
            sendToastMsg("请输入邀请码");
            return;
        }

        mPayDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the info again whenever the screen comes back to the front, for example after
        // the record, agreement or identification screens.
        requestInitInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplicationLike.setOnPayListener(null);
    }

    /**
     * Holds the sale info fields as raw strings. getString throws at the first missing key, so
     * every field after it stays null. For example, a missing "sumgval" leaves sumgval, endtime
     * and isshow null.
     */
    class GroupBGTInfo{
        String bgt_price;
        String bgt_sale_start_count;
        String bgt_sale_all_count;
        String bgt_sale_price;
        String subsaleteamcode;
        String sumgval;
        String endtime;
        String isshow;

        public GroupBGTInfo(JSONObject jsonObject) {
            super();
            try {
                bgt_price = jsonObject.getString("bgt_price");
                bgt_sale_start_count = jsonObject.getString("bgt_sale_start_count");
                bgt_sale_all_count = jsonObject.getString("bgt_sale_all_count");
                bgt_sale_price = jsonObject.getString("bgt_sale_price");
                subsaleteamcode = jsonObject.getString("subsaleteamcode");
                sumgval = jsonObject.getString("sumgval");
                endtime = jsonObject.getString("endtime");
                isshow = jsonObject.getString("isshow");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean checkUserIsshi(String isshishi) {
        // "99" shows a dialog whose button only dismisses it. Any value other than "1" shows a
        // dialog whose button opens IdentificationImgActivity. Both dialogs are made
        // non-cancelable, so the user has to press the button. Only "1" returns true.
        if("99".equals(isshishi)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage("请等待实名认证审核结果")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
            builder.show().setCancelable(false);

            return false;
        }else if(!"1".equals(isshishi)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage("请先进行实名认证")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(IdentificationImgActivity.class);
                        }
                    });
            builder.show().setCancelable(false);
            return false;
        }else{
            return true;
        }
    }

}

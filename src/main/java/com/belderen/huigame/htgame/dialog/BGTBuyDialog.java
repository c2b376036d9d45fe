/*
 * Shows a dialog where the user picks or types a whole quantity of BGT, sees its price from a
 * per-unit price fetched from the server, and starts a payment with one of two pay types. show()
 * inflates the layout once, and each call then requests fresh pricing data. The response fills the
 * grid of preset quantities, and only then is the dialog shown. Grid taps and typed numbers both
 * pass through countValue, which stores the quantity in mnum for onPay to send through
 * OrderHelper. The isChange2Defalut flag stops the text watcher from recounting when the grid
 * itself writes a number into the field.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.helper.OrderHelper;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BGTBuyDialog extends ImpDialog {


    /**
     * The quantity last chosen and the value onPay sends. It stays 0 until a grid item is tapped
     * or a number is typed.
     */
    private int mnum = 0;

    /**
     * The per-unit price from the latest server response. It is 0.0 before the first response, so
     * any total computed earlier shows as 0.
     */
    private double bgt_price_zhigou;


    private OrderHelper mOrderHelper;

    private BaseCommAdapter<NumInfo> adapter;

    private EditText etNum;
    private TextView tvValue;
    /**
     * Set just before the grid writes its quantity into etNum, so the afterTextChanged that
     * follows skips countValue once and then clears the flag.
     */
    private boolean isChange2Defalut;

    private BaseActivity mActivity;

    public BGTBuyDialog(BaseActivity context) {
        super(context);
        this.mActivity = context;
        mOrderHelper = new OrderHelper(context);
    }

    @Override
    public void show() {
        // Views and listeners are built on the first show only. Later calls reuse them and just
        // refresh the data.
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_bgt_buy, null);
            initView(v);
            builder.setView(v);
            mDialog = builder.create();
        }
        // The dialog is not shown here. updateData's success callback calls mDialog.show() when
        // data arrives, so a failed status leaves it hidden.
        updateData();
    }

    private void initView(View v) {

        final BGTBuyDialog dialog = this;
        ((ImageView) v.findViewById(R.id.tv_cancel)).setOnClickListener((vv)-> dialog.dismiss());


        etNum = (EditText) v.findViewById(R.id.tv_tixian_num);

        final InputFilter[] filter = new InputFilter[1];
        // Limits what can be typed (see CashierInputFilter below), so the watcher mostly sees
        // digit strings.
        filter[0] = new CashierInputFilter();
        etNum.setFilters(filter);

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = etNum.getText().toString();
                // Text that StringUtil.isNumber rejects leaves mnum, the shown total and the flag
                // unchanged.
                if (StringUtil.isNumber(num)) {
                    if (!isChange2Defalut) {
                        try {
                            // For example, typing "12" with a unit price of 0.5 sets mnum to 12
                            // and shows a total of 6.
                            countValue(Integer.valueOf(num));
                        } catch (NumberFormatException e) {
                            // Out of int range: mnum stays as it was.
                        }
                    }
                    isChange2Defalut = false;
                }
            }
        });

        LinearLayout ll_wx = (LinearLayout) v.findViewById(R.id.ll_wx);
        LinearLayout ll_zfb = (LinearLayout) v.findViewById(R.id.ll_zfb);

        ll_wx.setOnClickListener((vv)-> {
            // Both pay buttons pay for the current mnum and differ only in the pay type string
            // passed on: "1" for ll_wx and "2" for ll_zfb.
            dialog.onPay("1");
        });
        ll_zfb.setOnClickListener((vv)-> {
            dialog.onPay("2");
        });

        tvValue = (TextView) v.findViewById(R.id.tv_value);
        ViewUtils.setFocusView(tvValue);


        GridView gridView = (GridView) v.findViewById(R.id.gv_list);
        // Each cell shows its quantity followed by " BGT". A selected cell gets the purple rounded
        // background, any other the gray border.
        adapter = new BaseCommAdapter<NumInfo>(R.layout.item_dialog_buy_bgt_num) {
            @Override
            protected void setUI(ViewHolder holder, int positon, Context context) {
                NumInfo info = adapter.getItem(positon);
                TextView tv_name = (TextView) holder.getItemView(R.id.tv_name);
                tv_name.setText(info.wcount + " BGT");
                if (info.isSelect) {
                    tv_name.setBackgroundResource(R.drawable.shape_purple_rectangle_round);
                } else {
                    tv_name.setBackgroundResource(R.drawable.shape_gray_round_rectangle_border);
                }
            }
        };
        // Keeps a single selection: it clears every isSelect, marks the tapped item, and updates
        // mnum and the total. It then writes the quantity into etNum with the flag set, so the
        // watcher does not count it a second time.
        gridView.setOnItemClickListener((parent, view, position, id)->{
            List<NumInfo> data = dialog.adapter.getmDatas();
            for (NumInfo numInfo : data) {
                numInfo.isSelect = false;
            }
            data.get(position).isSelect = true;
            dialog.countValue(data.get(position).wcount);
            dialog.tvValue.setText(StringUtil.getDecimalString(dialog.bgt_price_zhigou * data.get(position).wcount));
            dialog.isChange2Defalut = true;
            // setText fires afterTextChanged right away, which is why the flag has to be set on
            // the line before.
            dialog.etNum.setText(data.get(position).wcount + "");
            dialog.adapter.notifyDataSetChanged();
        });

        gridView.setAdapter(adapter);

    }

    //支付
    private void onPay(String pay_type) {
        // The quantity is sent as a decimal string, so mnum 12 becomes "12". With nothing chosen
        // it sends "0".
        mOrderHelper.BGT_ZhiShouPayInit(mActivity.getUserInfo(), mnum + "", pay_type);
    }

    private void countValue(int wcount) {
        this.mnum = wcount;
        // Total = unit price × quantity, for example 0.5 × 12 = 6.0, formatted by
        // StringUtil.getDecimalString.
        tvValue.setText(StringUtil.getDecimalString(bgt_price_zhigou * wcount));
    }

    private void updateData() {
        // Every show sends a new request. A successful reply replaces the grid items and drops any
        // previous selection.
        Request request = HTAppRequest.bgtZhishou(new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject json) {
                try {
                    // The price is stored before the list is read, so a reply with a bad list
                    // still updates the price.
                    bgt_price_zhigou = Double.valueOf(BaseModel.getNumByJSON("bgt_price_zhigou", json));
                    List<NumInfo> list = new ArrayList<NumInfo>();
                    String listData = "list";
                    // getJSONArray throws JSONException when the key is absent. The catch then
                    // skips the grid update, leaving the old items in place, but the dialog is
                    // still shown.
                    JSONArray jsonArray = json.getJSONArray(listData);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            list.add(createNum(object));
                        }
                    }
                    // The grid is cleared before adding so that repeated shows do not pile up
                    // items.
                    adapter.clear();
                    adapter.addNotify(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDialog.show();
            }

            @Override
            public void onStatus(String status, String msg, String data) {
                // A failure status only shows a toast. mDialog.show() is never reached on this
                // path.
                mActivity.sendToastMsg(data + " " + msg);
            }
        });
        mActivity.addHttpQueue(request);
    }

    /**
     * A wcount that StringUtil.isNumber rejects yields a cell with quantity 0 instead of an
     * exception.
     */
    public NumInfo createNum(JSONObject json) throws JSONException {
        String wcount = BaseModel.getNumByJSON("wcount", json);
        if (StringUtil.isNumber(wcount)) {
            return new NumInfo(Integer.valueOf(wcount));
        } else {
            return new NumInfo(0);
        }
    }

    /**
     * One preset quantity in the grid, plus a selection flag that the click handler keeps to a
     * single item.
     */
    class NumInfo {

        public NumInfo(int wcount) {
            this.wcount = wcount;
        }

        int wcount;
        boolean isSelect;
    }

    /**
     * 输入框过滤器，只允许输入数字和小数点
     */
    class CashierInputFilter implements InputFilter {

        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int POINTER_LENGTH = 0;

        /**
         * Matches any run of digits and dots, including the empty string.
         */
        Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

        public CashierInputFilter() {
        }

        /**
         * The returned text replaces the inserted source: "" drops it, and otherwise the result is
         * the replaced range of dest followed by the source. For a plain insertion that range is
         * empty, so typing "5" after "1" returns "5" and the field becomes "15".
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            String destText = dest.toString();


            // An empty source means a deletion, and returning "" lets it go through.
            if (TextUtils.isEmpty(sourceText)) {
                //删除时source为""
                return "";
            }

            //按照我们的规定，我们只能输入数字和小数点，这里利用正则做下判断。
            Matcher matcher = mPattern.matcher(source);
            // 已经输入小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                } else {
                    // Once the field holds a dot, a second dot is refused.
                    if (POINTER.equals(source)) { //只能输入一个小数点
                        return "";
                    }
                    // 小数点后面最多支持POINTER_LENGTH位小数
                    int index = destText.indexOf(POINTER);
                    // With POINTER_LENGTH 0 the test passes only when dend is at or before the
                    // dot. In "3." (dot at index 1), typing at position 2 gives 2 − 1 = 1 > 0, so
                    // the empty range is returned and no digit can follow the dot.
                    if (!(dend - index <= POINTER_LENGTH)) {//超出则保留原内容
                        return dest.subSequence(dstart, dend);
                    }
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else if (POINTER.equals(source) && TextUtils.isEmpty(destText)) { //第一个输入的不是小数点
                    return "";
                } else if (ZERO.equals(destText) && !POINTER.equals(sourceText)) { //第一个输入0只能输入小数点
                    return "";
                }
            }

            return dest.subSequence(dstart, dend) + sourceText;
        }

    }

}

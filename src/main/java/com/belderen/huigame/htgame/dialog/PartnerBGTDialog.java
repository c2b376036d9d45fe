/*
 * Lets the current user assign part of an amount to another user, identified by a uid. Each show
 * first asks the server for the available amount, and the dialog opens only when that reply
 * arrives. The confirm button checks the typed amount against that figure, rejects zero, requires
 * a password, and then posts the transfer. On success it asks the activity to refresh the user and
 * closes. Entry should be through show(String) so that the target uid is set before confirm reads
 * it.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.JSONListener;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerBGTDialog extends ImpDialog {
    BaseActivity mActivity;
    /**
     * Available amount from the init reply; it is both displayed and used as the upper limit for
     * input.
     */
    String mrmb;
    /**
     * Receiving user's uid, sent as touid.
     */
    String muid;
    UserInfo minfo;

    private TextView tvRmb;
    private Button btnConfirm;
    private EditText etPsw, etNum;

    public PartnerBGTDialog(UserInfo minfo,BaseActivity activity) {
        super(activity);
        this.mActivity = activity;
        this.minfo=minfo;
    }

    public void show(String uid){
        this.muid=uid;
        show();
    }

    protected void show() {
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_partner_bgt, null);
            initView(view);
            builder.setView(view);
            mDialog=builder.create();
            // Closing the dialog also closes the activity's wait dialog, so a pending request's
            // indicator does not stay on screen after a cancel.
            mDialog.setOnDismissListener(dialogInterface -> {
                if(mActivity!=null) mActivity.dismissWaitDialog();
            });
        }
        // update runs on every show, including when the dialog is reused, so the available amount
        // is fetched again each time instead of reusing the last value.
        update();
    }

    /**
     * Queries with the logged-in user's uid, not muid. The dialog is shown only from inside
     * onDataResponse, so it does not appear until a data response has been handled.
     */
    private void update() {
        final HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.host.example/ActionApi/AppWebNewApi/", "SaleTeam2_BoBGTInit");
        bulider.addParam("uid", minfo.getUid());
        mActivity.addHttpQueueWithWaitDialog(bulider.create(new JSONListener(mActivity) {
            @Override
            public void onDataResponse(JSONObject response) {
                try {
                    mrmb = BaseModel.getNumByJSON("basebgt", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The label is set before show, so the fetched amount is already in place when the
                // dialog appears.
                tvRmb.setText(mrmb + "个");
                mDialog.show();
            }
        }));
    }

    private void initView(View view) {
        tvRmb = (TextView) view.findViewById(R.id.tv_rmb);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        etPsw = (EditText) view.findViewById(R.id.et_psw);
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> dismiss());
        etNum = (EditText) view.findViewById(R.id.tv_tixian_num);
        ViewUtils.setEditTextDecimal(etNum,1);
        ViewUtils.setFocusView(tvRmb);
        // The checks run in a fixed order: format, upper bound, zero, then password. The first one
        // that fails shows a toast and stops. Example: with available "10", input "12.5" is
        // rejected as too large, while "0" passes the bound check and is then rejected as zero.
        btnConfirm.setOnClickListener(v -> {
            String num=etNum.getText().toString();
            if (!StringUtil.isDecimal(num)) {
                mActivity.sendToastMsg("请输入正确数量");
                return;
            }
            double intnum = Double.valueOf(num);
            // Uses greater-than, so an input equal to the available amount is allowed.
            if (intnum > StringUtil.getDouble(mrmb)) {
                mActivity.sendToastMsg("输入数量大于可分配数量");
                return;
            }
            if (intnum == 0) {
                mActivity.sendToastMsg("分配数量不能为0");
                return;
            }
            String pstr = etPsw.getText().toString();
            if (!StringUtil.isVaild(pstr)) {
                mActivity.sendToastMsg("请输入密码");
                return;
            }
            // The raw typed string, not the parsed double, is sent as bobgt, together with the
            // sender uid, the target uid and the password.
            HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.host.example/ActionApi/AppWebNewApi/", "SaleTeam2_BoBGT");
            bulider.addParam("uid", minfo.getUid());
            bulider.addParam("touid",muid);
            bulider.addParam("pwd",pstr);
            bulider.addParam("bobgt",num);
            mActivity.addHttpQueueWithWaitDialog(bulider.create(new JSONListener(mActivity) {
                @Override
                public void onDataResponse(JSONObject response) {
                    mActivity.sendToastMsg("分配成功");
                    // The refresh is requested before dismiss, so the activity can update its user
                    // state after the assignment succeeds.
                    mActivity.updateUserNet();
                    dismiss();
                }
            }));
        });
    }

}

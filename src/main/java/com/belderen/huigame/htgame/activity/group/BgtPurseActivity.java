/*
 * Shows the user's BGT balance and price figures along with several entry rows. onCreate inflates
 * and injects the views, wires every row and the speed-up text to one click handler, and starts a
 * single request whose JSON response fills four text fields through update. Every handled click
 * opens the same notice dialog reading 暂未开通.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.dialog.NoStartDialogHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class BgtPurseActivity extends  BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tv_total)
    TextView tvTotal;
    @ViewInject(R.id.tv_lock)
    TextView tvLock;
    @ViewInject(R.id.tv_price)
    TextView tvBgtprice;
    @ViewInject(R.id.tv_total_price)
    TextView tvTotalPrice;
    @ViewInject(R.id.tv_speed_up)
    TextView tvSpeendUp;

    @ViewInject(R.id.rl_purse)
    View lPurse;
    @ViewInject(R.id.rl_detail)
    View lDetail;
    @ViewInject(R.id.rl_record)
    View lRecord;
    @ViewInject(R.id.rl_fund)
    View lFund;
    @ViewInject(R.id.rl_jf)
    View lJf;
    @ViewInject(R.id.rl_download)
    View lDownload;

    NoStartDialogHelper mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bgt_purse);
        // Injection must follow setContentView, because the listener calls below need the injected
        // fields to be set.
        AnnotateUtil.injectViews(this);

        lPurse.setOnClickListener(this);
        lDetail.setOnClickListener(this);
        lRecord.setOnClickListener(this);
        lFund.setOnClickListener(this);
        lJf.setOnClickListener(this);
        lDownload.setOnClickListener(this);
        tvSpeendUp.setOnClickListener(this);

        setSecondPagerStyle("我的BGT版通");

        // Built once and reused for every click.
        mDialog = new NoStartDialogHelper(this,getHandler());

        requestBGT();
    }

    private void requestBGT(){
        // Runs with a wait dialog; the default listener wrapper passes the response JSON on to
        // update.
        addHttpQueueWithWaitDialog(HTAppRequest.userGold2BGTInit(getUserInfo().getUid(),createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                update(object);
            }
        })));
    }

    private void update(JSONObject object){
        // A JSONException stops at the first unreadable key, so that field and every later one
        // keep their layout text.
        try {
            tvTotalPrice.setText(BaseModel.getValueByJSON("mybgtprice",object));
            tvTotal.setText(BaseModel.getValueByJSON("mybgt",object));
            tvLock.setText(BaseModel.getValueByJSON("mybgt",object));
            tvBgtprice.setText(BaseModel.getValueByJSON("bgtprice",object));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing.
        switch (v.getId()){
            case R.id.tv_speed_up:
                mDialog.show("提示","暂未开通");
                break;
            case R.id.rl_purse:
            case R.id.rl_detail:
            case R.id.rl_record:
            case R.id.rl_fund:
            case R.id.rl_jf:
            case R.id.rl_download:
                mDialog.show("提示","暂未开通");
                break;
        }
    }
}

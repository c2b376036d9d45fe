/*
 * Explanation page for the BGT sale. It downloads an image into a zoomable view and offers a buy
 * button and an apply button. Apply first runs a condition check for the user's uid through
 * ExplainListener. Its onStatus builds and shows a TipListDialog from the status payload, while
 * the wrapped listener's onResponse opens GroupBGTApplyActivity. The downloaded file is kept in
 * mResource and deleted in onDestroy.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.dialog.TipListDialog;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.HTStringListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ImageUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团长申请说明页
 */
public class GroupExplainActivity extends BaseActivity {

    @ViewInject(R.id.ssiv_img)
    SubsamplingScaleImageView subsamplingScaleImageView;

    @ViewInject(R.id.btn_buy)
    Button btnBuy;

    @ViewInject(R.id.btn_group)
    Button btnGroup;

    /**
     * File produced by Glide's downloadOnly; kept so onDestroy can delete it.
     */
    File mResource;

    /**
     * Created once in onCreate and reused by every initDialog call.
     */
    TipListDialog mTipListDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_explain);
        setSecondPagerStyle("版通预售");
        AnnotateUtil.injectViews(this);

        mTipListDialog = new TipListDialog(this);
        btnGroup.setOnClickListener(view->apply());
        btnBuy.setOnClickListener(view-> buy());
        // downloadOnly yields a File rather than a bitmap, and ImageUtil hands that file to the
        // SubsamplingScaleImageView.
        Glide.with(this).load("http://api.example/images/bgtsale.jpg").downloadOnly(new SimpleTarget<File>(){
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                mResource = resource;
                ImageUtil.initSubsamplingScaleImageView(resource,subsamplingScaleImageView,GroupExplainActivity.this);
            }
        });
        if (getIntent() != null) {
            View bottomView = findViewById(R.id.ll_buttom);
            // A missing "type" extra defaults to true and shows the bottom buttons; only an
            // explicit false hides them.
            if (getIntent().getBooleanExtra("type",true)) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 申请成版通
     */
    private void apply(){
        OnRequestListener<String> listener = new OnRequestListener<String>() {
            @Override
            public void onResponse(String data) {
                startActivity(GroupBGTApplyActivity.class);
            }
        };
        // Listener chain: the OnRequestListener is wrapped by HTStringListener, which is wrapped
        // by ExplainListener.
        addHttpQueueWithWaitDialog(HTAppRequest.bgtSalePartnerCondition(getUserInfo().getUid()
       ,createExplainListener(this,listener)));
    }

    /**
     * 购买版通
     */
    private void buy(){
        startActivity(GroupBGTActivity.class);
    }

    class ExplainListener extends HTDialogListener{

        public ExplainListener(ImpUICommon impUICommon, HTListener htListener) {
            super(impUICommon, htListener);
        }

        @Override
        public void onStatus(String status, String strategyTxt, String strategy) {
            // The inherited status handling runs first, before the dialog is built.
            super.onStatus(status, strategyTxt, strategy);
            try {
                // Arguments shift position: strategyTxt becomes the dialog title and strategy is
                // parsed as the JSON item array.
                initDialog(strategyTxt,strategy);
            } catch (JSONException e) {
                // On a parse error the dialog is not shown, though the title and any rows before
                // the bad entry were already set.
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(String oldValue) {

        }
    }

    /**
     * Expects a JSON array of objects with string keys "title" and "result". For example,
     * [{"title":"A","result":"B"}] adds one row A/B. getString throws if either key is missing.
     */
    private void initDialog(String tipTitle,String strategyTxt)throws JSONException{
        mTipListDialog.setTipTitle(tipTitle);
        JSONArray jsonArray = new JSONArray(strategyTxt);
        for (int h = 0;h<jsonArray.length();h++){
            JSONObject jsonObject =jsonArray.getJSONObject(h);
            String title = jsonObject.getString("title");
            String result = jsonObject.getString("result");
            mTipListDialog.addInfo(title,result);
        }
        mTipListDialog.show();
    }

    public ExplainListener createExplainListener(ImpUICommon impUICommon, OnRequestListener listener){
        // Wraps the raw listener so string responses reach its onResponse.
        HTStringListener htStringListener = new HTStringListener(listener);
        return new ExplainListener(impUICommon,htStringListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the downloaded image from disk once the page is gone.
        if (mResource != null && mResource.exists()){
            mResource.delete();
        }
    }
}

/*
 * Lets a logged-in user apply for a business role. The page shows a zoomable picture for the role
 * type, an agreement link and an invite-code field, and it checks the code with the server before
 * opening the purchase page. Parameters arrive in the common extra, parsed by
 * StringUtil.getParamsMap; pid selects the agreement document and roletype selects the picture.
 * Glide downloads the picture to a file, which is kept in mResourceMap and deleted in onDestroy;
 * onDestroy also clears the payment listener set in onCreate.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.DocumentActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.FileUtil;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.EditTextLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessApplyActivity extends DocumentActivity {

    @ViewInject(R.id.etl_groupname)
    EditTextLayout etlGroupName;
    @ViewInject(R.id.ssiv_img)
    SubsamplingScaleImageView subsamplingScaleImageView;
    @ViewInject(R.id.cb_agree)
    CheckBox cbAgress;
    @ViewInject(R.id.tv_user_tips)
    TextView tvUserTip;
    @ViewInject(R.id.btn_buy)
    Button btnBuy;

    /**
     * Passed as is to the picture request; it stays null when no intent parameters are read.
     */
    String roletype = null;
    String pid;

    /**
     * Set only by a successful getDocumentTitle response. While it is null, tapping buy or the
     * agreement link shows an error toast.
     */
    DocumentActivity.DocumentInfo mDocInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_apply);
        AnnotateUtil.injectViews(this);

        ViewUtils.setFocusView(subsamplingScaleImageView);

        // A logged-out user is sent to login and this page closes; the early return keeps the
        // requests below from starting.
        if(!checkLogin()){
            startActivity(LoginActivity.class);
            finish();
            return;
        }

        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("订单");
        tvRight.setOnClickListener(v -> startActivity(BusniessOrderListActivity.class));

        if(getIntent()!=null){
            Map<String, String> params = StringUtil.getParamsMap(getIntent().getStringExtra("common"));
            String title = params.get("title");
            pid = params.get("pid");
            roletype = params.get("roletype");
            setSecondPagerStyle(title);
            // The agreement document is requested only when pid is valid; without it mDocInfo
            // stays null and buying is blocked.
            if(StringUtil.isVaild(pid)){
                getDocumentTitle(pid);
            }
        }else{
            setSecondPagerStyle("");
        }


        // A payment result of type 0 also closes this page; the static listener is cleared in
        // onDestroy.
        HTApplicationLike.setOnPayListener((type,mes)->{
            if(type == 0){
                finish();
            }
        });

        getdata();

        btnBuy.setOnClickListener(v->{
            buy();
        });

        tvUserTip.setOnClickListener(v->{
            if(mDocInfo == null ){
                sendToastMsg("获取协议文档失败,请重新尝试");
                return;
            }
            startActivity(IntentCreator.createDocumentIntent(mDocInfo.title,pid,this));
        });


    }

    /**
     * Left empty; this page sets up its views in onCreate.
     */
    @Override
    protected void initView() {

    }

    private void getdata(){
        // Only the picpath field is used; if it cannot be read, the exception is printed and no
        // image is shown.
        OnRequestListener<JSONObject> listener = object -> {
            try {
                setImage2Sub(BaseModel.getValueByJSON("picpath",object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        addHttpQueue(HTAppRequest.getLjsPicInit(roletype,new HTJSONListener(listener)));
    }

    /**
     * Checks run in order: logged in, agreement loaded, agreement ticked, code present, code
     * numeric. The first failure toasts or redirects and stops, so an empty code stops at the
     * fourth check.
     */
    private void  buy(){
        if(!UserInfoUtil.checkLogin(getUserInfo())){
            startActivity(LoginActivity.class);
            return;
        }
        if(mDocInfo == null ){
            sendToastMsg("获取协议文档失败,请重新尝试");
            return;
        }

        if(!cbAgress.isChecked()){
            sendToastMsg("请同意协议");
            return;
        }

        String code = etlGroupName.getString();
        if(!StringUtil.isVaild(etlGroupName.getString())){
            sendToastMsg("请填写邀请码");
            return;
        }
        if(!StringUtil.isNumber(etlGroupName.getString())){
            sendToastMsg("邀请码为纯数字");
            return;
        }

        checkcode(code);
    }


    private void checkcode(String code){
        // Only a successful check opens BusniessBuyActivity, with the code in the code extra; a
        // status reply toasts the message and data.
        addHttpQueue(HTAppRequest.ljsCheckGongpaiCode(code, new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject object) {
                //检测成功了 跳转页面
                Intent intent = new Intent(BusinessApplyActivity.this,BusniessBuyActivity.class);
                intent.putExtra("code",code);
                startActivity(intent);
            }

            @Override
            public void onStatus(String status, String message, String data) {
                sendToastMsg(message+" "+data);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes every downloaded picture file recorded by setImage2Sub.
        for (String key: mResourceMap.keySet()) {
            //资源释放
            FileUtil.deleteFile(mResourceMap.get(key));
        }
        HTApplicationLike.setOnPayListener(null);
    }

    /**
     * Maps each picture URL to its downloaded file so onDestroy can delete it; a repeated URL
     * replaces the earlier entry.
     */
    Map<String,File> mResourceMap = new HashMap<>();
    private void setImage2Sub(String pic){
        // downloadOnly yields a file instead of a bitmap, and ImageUtil hands that file to the
        // SubsamplingScaleImageView.
        Glide.with(this)
                .load(pic)
                .downloadOnly(new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(File resource,
                                                Transition<? super File> transition) {
                        mResourceMap.put(pic,resource);

                        ImageUtil.initSubsamplingScaleImageView(resource,subsamplingScaleImageView,BusinessApplyActivity.this);
                    }


                });
    }

    @Override
    protected void getDocumentTitle(String url) {
        // Called with pid from onCreate. On status "1" with a non-empty data array, the first
        // entry becomes mDocInfo and its title labels the agreement link; otherwise mDocInfo stays
        // null. A network error toasts the message.
        addHttpQueue(HTAppRequest.getPublicNoticeInfoRequest(url, new ImpListener() {

            @Override
            public void onResponse(JSONObject data) {
                try {
                    String status = data.getString("status");
                    String message = data.getString("message");
                    if ("1".equals(status)) {
                        JSONArray mData = data.getJSONArray("data");
                        List docInfos = createListByJSON(mData);
                        if(docInfos.size()>0){
                            mDocInfo = (DocumentInfo) docInfos.get(0);
                            tvUserTip.setText(mDocInfo.title);
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String msg) {
                sendToastMsg("请求失败,请重试:"+msg);
            }
        }));
    }
}

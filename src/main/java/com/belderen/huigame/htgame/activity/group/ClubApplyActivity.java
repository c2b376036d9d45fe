/*
 * Decides where a club applicant goes, using a user-center request keyed by uid. Users who are not
 * logged in are sent to login first. Existing members go to the club menu, and some non-members go
 * straight to buying with their recommender code. Everyone else sees a downloaded intro image, a
 * document title and an invite-code field whose check leads to the buy screen.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.DocumentActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.JSONListener;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.EditTextLayout;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubApplyActivity extends DocumentActivity {
    @ViewInject(R.id.cb_agree)
    CheckBox cbCheck;
    @ViewInject(R.id.etl_groupname)
    EditTextLayout etlCode;
    @ViewInject(R.id.btn_buy)
    Button btnBuy;
    @ViewInject(R.id.ssiv_img)
    SubsamplingScaleImageView subsamplingScaleImageView;
    @ViewInject(R.id.tv_user_tips)
    TextView tvUserTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_apply);
        setSecongPage("俱乐部会员");
        AnnotateUtil.injectViews(this);
        // The listener is attached before the login check, but a user who is not logged in never
        // sees it, because the activity finishes first.
        btnBuy.setOnClickListener(v -> checkCode());

        if (!checkLogin()) {//检测登录
            startActivity(LoginActivity.class);
            finish();
            // Returning here keeps requestData from running with no logged-in user.
            return;
        }
        requestData();
    }

    private void requestData() {
        HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.clubapp.example/ActionApi/AppWebNewApi/", "GetUserCenterInit");
        bulider.addParam("uid", getUserInfo().getUid());
        addHttpQueue(bulider.create(new JSONListener(this) {
            @Override
            public void onDataResponse(JSONObject response) {
                try {
                    initView(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void initView(JSONObject response) throws JSONException {
        String isvip2 = BaseModel.getValueByJSON("isvip2", response);
        String viptype2 = BaseModel.getValueByJSON("viptype2", response);
        String recommend = BaseModel.getValueByJSON("recommender", response);

        // isvip2 "1" goes to the menu whatever viptype2 says. With isvip2 "0", viptype2 "1" buys
        // even with an empty recommender, while viptype2 "0" needs a valid one. Any other mix
        // falls through to the intro page.
        if ("1".equals(isvip2)) {//是
            startActivity(ClubMenuActivity.createIntent(recommend, this));
            finish();
        } else if ("0".equals(isvip2) && "1".equals(viptype2)) {
            startBuyByCode(recommend);
        } else if ("0".equals(isvip2) && "0".equals(viptype2) && StringUtil.isVaild(recommend)) {//否：邀请码不为空直接买
            startBuyByCode(recommend);
        } else {
            setImage2Sub("http://api.clubapp.example/images/HYLVipType2RegPic.jpg");
            // Only this fallback branch fetches the document title, so handleFirst's tip is set up
            // only on the intro page.
            getDocumentTitle("19");
        }
    }

    /**
     * This activity finishes after launching the buy screen, so back does not return here.
     */
    private void startBuyByCode(String code) {
        startActivity(ClubBuyActivity.createIntent(code, this));
        finish();
    }

    private void checkCode() {
        if (!cbCheck.isChecked()) {
            sendToastMsg("请同意协议");
            return;
        }

        String code = etlCode.getString().trim();
        // An empty code passes, and so does an all-numeric one. For example, "" and "123" both
        // start the buy screen, while "ab1" only shows the toast.
        if (!StringUtil.isVaild(code) || StringUtil.isNumber(code))
            startBuyByCode(code);
        else
            sendToastMsg("邀请码为数字");
    }


    private void setImage2Sub(String url) {
        Glide.with(this).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // Glide's downloaded file is kept so onDestroy can delete it.
                mResource = resource;
                ImageUtil.initSubsamplingScaleImageView(resource, subsamplingScaleImageView, ClubApplyActivity.this);
            }
        });
    }

    File mResource;

    /**
     * The intro image file is removed when the screen goes away; nothing happens if it was never
     * downloaded or is already gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mResource != null && mResource.exists())
            mResource.delete();
    }

    @Override
    protected void handleFirst(DocumentInfo documentInfo) {
        tvUserTip.setText(documentInfo.title);
        tvUserTip.setOnClickListener(v -> startActivity(IntentCreator.createBuyDocumentIntent(documentInfo.title, this)));
    }

}

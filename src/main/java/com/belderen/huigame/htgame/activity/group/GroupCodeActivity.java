/*
 * Lets the user enter an invitation code, then sends them to a follow-up screen chosen by the
 * server's bgttype reply. onCreate injects the views, wires the confirm button to save() and then
 * calls initData(). initData() checks the user's current state by uid and may leave this screen at
 * once. save() submits the typed code. Whichever branch a parsed reply takes, it refreshes user
 * data and closes this screen.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.JSONListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置BGT版通
 */
public class GroupCodeActivity extends BaseActivity {

    @ViewInject(R.id.et_code)
    EditText etCode;

    @ViewInject(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_code);
        setSecondPagerStyle("BGT版通预售");
        AnnotateUtil.injectViews(this);
        // Must come after injectViews, because btnConfirm is only filled in by the injection.
        btnConfirm.setOnClickListener(view->save());
        initData();
    }

    private void initData() {
        // Startup check: a bgttype of "3" skips code entry entirely, and any other value leaves
        // the screen open for input.
        HttpSend.Bulider bulider = new HttpSend.Bulider("BGTFirstSetCode_Init");
        bulider.addParam("uid",getUserInfo().getUid());
        addHttpQueue(bulider.create(new JSONListener() {
            @Override
            public void onDataResponse(JSONObject jsonObject) {
                try {
                    String bgttype = BaseModel.getValueByJSON("bgttype",jsonObject);
                    String mycode = BaseModel.getValueByJSON("mycode",jsonObject);
                    String mCode = BaseModel.getValueByJSON("code",jsonObject);
                    if ("3".equals(bgttype)) {
                        if (StringUtil.isVaild(mycode)) {
                            startActivity(new Intent(GroupCodeActivity.this,PartnerMenuActivity.class));
                        } else {
                            // Uses the code from the server reply rather than etCode, which the
                            // user has not filled in yet at this point.
                            startActivity(IntentCreator.createPartnerBuyIntent(mCode,true,GroupCodeActivity.this));
                        }
                        // finish() sits inside the "3" branch only, so every other reply keeps
                        // this screen alive.
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the user stays on the entry screen.
                    e.printStackTrace();
                }

            }
        }));
    }

    private void save() {
        // Declared final so the listener can later use it for the partner-buy intent and the
        // "org_code" extra.
        final String code = etCode.getText().toString();
        // Empty or invalid input ends here with a toast, and no request is sent.
        if (!StringUtil.isVaild(code)){
            sendToastMsg("请填写邀请码");
            return;
        }
        addHttpQueueWithWaitDialog(HTAppRequest.bgtFirstSedCode(getUserInfo().getUid(),code,new JSONListener(this){
            @Override
            public void onDataResponse(JSONObject jsonObject) {
                try {
                    String bgttype = BaseModel.getValueByJSON("bgttype",jsonObject);
                    String mycode = BaseModel.getValueByJSON("mycode",jsonObject);
                    // "2" opens GroupMenuActivity. "3" opens PartnerMenuActivity when mycode is
                    // valid, otherwise the partner-buy screen with the typed code. Any other value
                    // opens OrganBGTActivity with the typed code as "org_code".
                    if ("2".equals(bgttype)){
                        startActivity(new Intent(GroupCodeActivity.this,GroupMenuActivity.class));
                    }else if ("3".equals(bgttype)){
                        if (StringUtil.isVaild(mycode)) {
                            startActivity(new Intent(GroupCodeActivity.this,PartnerMenuActivity.class));
                        } else {
                            startActivity(IntentCreator.createPartnerBuyIntent(code,true,GroupCodeActivity.this));
                        }
                    }else {
                        Intent intent = new Intent(GroupCodeActivity.this,OrganBGTActivity.class);
                        intent.putExtra("org_code",code);
                        startActivity(intent);
                    }
                    // Runs for every bgttype, after the next screen is started and before this one
                    // closes.
                    updateUserNet();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}

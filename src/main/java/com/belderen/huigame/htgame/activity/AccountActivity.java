/*
 * Runs the account and security screen: it shows the current user's name, level, head image, VIP
 * end date, WeChat and Alipay bind state and verification state, and lets the user change them.
 * onCreate injects the annotated views, sets up the Alipay helper and upload helper, wires each
 * row, and registers a user-info listener with HTApplicationLike so that any change redraws the
 * screen through updateUserInfoUI; onDestroy removes it. Alipay authorization results come back as
 * messages to mHandler, which then binds the account. Head image changes go from the dialog's
 * photo file through UploadPicture, and name changes through HTAppRequest.changeUserInfo. Logging
 * out resets the user to a default, clears the "datas" preferences and closes the screen.
 */
package com.belderen.huigame.htgame.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.user.BindMobileActivity;
import com.belderen.huigame.htgame.activity.user.IdentificationImgActivity;
import com.belderen.huigame.htgame.activity.user.RePasswordActivity;
import com.belderen.huigame.htgame.control.ImpUserListener;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.ChangeHeadImgDialog;
import com.belderen.huigame.htgame.dialog.ChangeNameDialog;
import com.belderen.huigame.htgame.helper.ZfbHelper;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.http.htapp.UploadPicture;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.APPUtil;
import com.belderen.huigame.htgame.utils.AuthResult;
import com.belderen.huigame.htgame.utils.SharedpreferesUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.belderen.huigame.htgame.view.HTAccountLayout;
import com.belderen.huigame.htgame.wxapi.WXConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//账户与安全
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by AnnotateUtil.injectViews in onCreate and are null before that
     * call.
     */
    @ViewInject(R.id.hl_head)
    HTAccountLayout hlHead;
    @ViewInject(R.id.hl_uname)
    HTAccountLayout hlName;//名字
    @ViewInject(R.id.ht_level)
    HTAccountLayout hlLevel;//等级
    @ViewInject(R.id.ht_phone)
    HTAccountLayout hlPhone;//绑定的手机
    @ViewInject(R.id.ht_vip)
    HTAccountLayout hlVip;//vip是否开通
    @ViewInject(R.id.hl_repassword)
    HTAccountLayout hlRePsw;//修改密码
    @ViewInject(R.id.hl_wx)
    HTAccountLayout hlWX;//微信
    @ViewInject(R.id.hl_afb)
    HTAccountLayout hlZFB;//支付宝
    @ViewInject(R.id.tv_bind)
    HTAccountLayout hlBind;//绑定
    @ViewInject(R.id.btn_loginout)
    Button btnLoginOut;//退出登录
    @ViewInject(R.id.hl_wx_service)
    HTAccountLayout hlWXService;//微信客服
    @ViewInject(R.id.hl_about)
    HTAccountLayout hlAbout;//版本号
    @ViewInject(R.id.ht_identification)
    HTAccountLayout hlIdenti;//实名认证;
    /**
     * The dialogs below are created lazily on first use and reused afterwards.
     */
    ChangeHeadImgDialog mChangeHeadImgDialog;
    ChangeNameDialog mChangeNameDialog;
    UploadPicture mUploadPic;
    ZfbHelper mZfbHelper;
    Dialog mWXBindDialog = null;
    ImpUserListener mUserListener;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 支付宝授权结果
            if (msg.what == ZfbHelper.SDK_AUTH_FLAG) {
                // msg.obj is cast unchecked, so ZfbHelper must post a Map<String, String> with
                // this flag.
                AuthResult result = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = result.getResultStatus();
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.getResultCode(), "200")) {
                    // Both codes must match; the bind request sends the current uid together with
                    // the authorization code.
                    mZfbHelper.bindZFB(getUserInfo().getUid(), result.getAuthCode());
                } else {
                    sendToastMsg("支付宝授权失败,请重试");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setSecondPagerStyle("账号与安全");
        // Must come before initIcon and the listener setup below, which use the injected views.
        AnnotateUtil.injectViews(this);
        // The helper is given mHandler so that the authorization result is delivered back to this
        // activity as a message.
        mZfbHelper = new ZfbHelper(this, mHandler);
        initIcon();
        initUploadImg();
        hlRePsw.setOnClickListener(v -> startActivity(RePasswordActivity.class));
        hlBind.setOnClickListener(v -> startActivity(BindMobileActivity.class));
        btnLoginOut.setOnClickListener(v -> loginOut());
        hlHead.setOnClickListener(this);
        hlName.setOnClickListener(this);
        hlPhone.setOnClickListener(v -> {
            // Copies fixed text to the clipboard and shows the toast; the phone and
            // customer-service rows do not open any other screen.
            copy2Clip("电话已复制", "电话", "000-0000000");
        });
        hlWXService.setOnClickListener(v -> {
            copy2Clip("客服微信号复制成功,请使用微信或电话联系客服", "微信号", "10000000000");
        });
        hlAbout.setOnClickListener(v -> startActivity(AboutUsActivity.class));
        hlLevel.setOnClickListener(v -> {
            startActivity(IntentCreator.createMemberLevelIntent(this));
        });
        // The WeChat and Alipay rows use the layout's text click hook rather than
        // setOnClickListener.
        hlWX.setTextClick(v -> {
            bindWXDialog();
        });
        // The listener may be called off the UI thread, so the refresh is posted with
        // runOnUiThread. It is skipped once the activity is no longer running, and removed in
        // onDestroy.
        mUserListener = userInfo -> {
            if (isActivityRunning()) {
                runOnUiThread(() -> {
                    updateUserInfoUI();
                });
            }
        };
        // The screen is drawn once right away, so it shows the current user without waiting for
        // the first change event.
        HTApplicationLike.getInstance().addUserInfoListener(mUserListener);
        updateUserInfoUI();

        hlVip.setOnClickListener(v -> {
            startActivity(IntentCreator.createVIPIntent(getUserInfo(), this));
        });
        hlIdenti.setOnClickListener(v -> {
            // Besides the "0" and "-1" case, "99" means submitted and waiting; any other value,
            // null included, gives the verified message, because each equals check returns false
            // for null.
            String isshi = getUserInfo().getIsshi();
            if ("0".equals(isshi) || "-1".equals(isshi))//未认证或者审核失败
                startActivity(IdentificationImgActivity.class);
            else if ("99".equals(isshi))
                sendToastMsg("认证已提交,等待审核");
            else
                sendToastMsg("您已认证成功");
        });
        hlZFB.setTextClick(v -> {
            // Starts Alipay authorization for the current uid; the outcome comes back through
            // mHandler.
            mZfbHelper.getAuth2Token(getUserInfo().getUid());
        });
    }

    private void initUploadImg() {
        mUploadPic = new UploadPicture();
        mUploadPic.setOnUploadPicListener(new UploadPicture.OnUploadPicListener() {
            @Override
            public void onCompelet(JSONObject jo) {
                try {
                    success(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The wait dialog is dismissed and the head dialog closed whether or not the upload
            // succeeded; the user is refreshed from the network only when status equals "1".
            private void success(JSONObject jo) throws JSONException {
                dismissWaitDialog();
                if (jo.has("message")) {
                    sendToastMsg(jo.getString("message"));
                }
                if (jo.has("status") && "1".equals(jo.getString("status"))) {
                    updateUserNet();
                }
                // Not null here, because an upload is only started from the head image dialog.
                mChangeHeadImgDialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                dismissWaitDialog();
                sendToastMsg(msg);
            }
        });
    }

    private void initIcon() {
        hlWX.getIvVip().setImageResource(R.mipmap.weixin);
        hlZFB.getIvVip().setImageResource(R.mipmap.zhifubao);
        hlWX.getTvBackground().setBackgroundResource(R.drawable.shape_wx_round);
        hlZFB.getTvBackground().setBackgroundResource(R.drawable.shape_zfb_round);
        hlWX.setVipVisable(true);
        hlZFB.setVipVisable(true);
        hlAbout.setValue("V " + APPUtil.getVersionName(this));
        hlLevel.getTvLevelTip().setVisibility(View.VISIBLE);
        // The growth value is set only here in onCreate, so unlike the fields in updateUserInfoUI
        // it is not redrawn when user info changes.
        hlLevel.getTvLevelTip().setText("成长值 " + getUserInfo().getExp());
    }

    /**
     * Reads the user info again on every call, so the listener, onRestart and onCreate all draw
     * the latest values.
     */
    private void updateUserInfoUI() {
        UserInfo mUserInfo = getUserInfo();
        hlName.setValue(mUserInfo.getUname());
        hlLevel.setValue("LV " + mUserInfo.getLeven());

        Glide.with(this).load(UserInfoUtil.getHeadImgUrl(mUserInfo)).into(hlHead.getCicleView());

        // Anything other than exactly "False", null included, counts as bound; for Alipay the test
        // is reversed, so only exactly "True" counts as bound.
        if (!"False".equals(mUserInfo.getIsweixin())) {
            hlWX.setTitle(mUserInfo.getWxname());
            hlWX.setValue("更改");
        } else {
            hlWX.setTitle("未绑定");
            hlWX.setValue("绑定");
        }
        if (mUserInfo.isVip()) {
            // Shows the vipendtime value formatted by StringUtil.getYYMMDD.
            hlVip.setValue(StringUtil.getYYMMDD(mUserInfo.getValue("vipendtime")));
        } else {
            hlVip.setValue("未开通");
        }

        if (!"True".equals(mUserInfo.getIsalipay())) {
            hlZFB.setTitle("支付宝");
            hlZFB.setValue("未绑定");
        } else {
            hlZFB.setTitle(mUserInfo.getAlipayname());
            hlZFB.setValue("更改");
        }
        hlIdenti.setValue(mUserInfo.getStateshi());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the application singleton from keeping this activity and
        // calling into it after it is destroyed.
        HTApplicationLike.getInstance().removeUserInfoListener(mUserListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws only while a user is logged in.
        if (checkLogin()) {
            updateUserInfoUI();
        }
    }

    Dialog mLoginOutDialog = null;

    private void loginOut() {
        if (mLoginOutDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            mLoginOutDialog = builder.setTitle("提示")
                    .setMessage("是否退出账户?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Replaces the current user with a default one before clearing the
                            // stored "datas" preferences, then finishes the activity and shows the
                            // toast.
                            updateUserInfo(UserInfo.creaeteDefaultUserInfo());
                            SharedpreferesUtil.clear(getApplication(), "datas");
                            finish();
                            sendToastMsg("已退出");
                        }
                    })
                    .setNegativeButton("取消", null).create();
        }
        mLoginOutDialog.show();
    }

    private void bindWXDialog() {
        // The dialog is built once. Its message reflects the WeChat bind state each time it is
        // shown.
        String wx;
        // Uses the same bind test as updateUserInfoUI, so the prompt matches the row's label.
        if (!"False".equals(getUserInfo().getIsweixin())) {
            wx = "您是否要更换已绑定的微信号?";
        } else {
            wx = "是否绑定微信?";
        }
        if (mWXBindDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            mWXBindDialog = builder.setTitle("提示")
                    .setMessage(wx)
                    .setPositiveButton("确定", (dialog, which) -> bingWX())
                    .setNegativeButton("取消", null).create();
        }
        ((AlertDialog) mWXBindDialog).setMessage(wx);
        mWXBindDialog.show();
    }

    private void bingWX() {
        // When WeChat is not installed, only a toast is shown and no bind request is made.
        if (!new WXConfig(this).isWeChatAppInstalled(this)) {
            sendToastMsg("您还未安装微信客户端");
        } else {
            new WXConfig(this).bindWX();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hl_head:
                changeHeadImgDialogShow();
                break;
            case R.id.hl_uname:
                changeNameDialogShow();
                break;
            default:
                break;
        }
    }

    private void changeHeadImgDialogShow() {
        if (mChangeHeadImgDialog == null) {
            // The head image URL is taken at first open; later opens reuse this dialog with that
            // same URL.
            mChangeHeadImgDialog = new ChangeHeadImgDialog(UserInfoUtil.getHeadImgUrl(getUserInfo()), this);
        }
        // Uploads the photo file held by the dialog's picture helper when the dialog's confirm
        // action fires.
        mChangeHeadImgDialog.show(v -> uploadImg(mChangeHeadImgDialog.getmTakePicHelper().getPhotoFile().getAbsolutePath()));
    }

    private void changeNameDialogShow() {
        if (mChangeNameDialog == null) {
            mChangeNameDialog = new ChangeNameDialog(this);
        }

        mChangeNameDialog.show(getUserInfo().getUname(), v -> submitName());

    }

    private void submitName() {
        String txt = mChangeNameDialog.getEditText().getText().toString();
        // Text that fails StringUtil.isVaild is rejected before any request is sent.
        if (!StringUtil.isVaild(txt)) {
            sendToastMsg("昵称不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uname", txt);

        addHttpQueue(HTAppRequest.changeUserInfo(getUserInfo().getUid(), map, new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject result) {
                // The user info is replaced only when the response parses, but the dialog is
                // closed and "修改成功" is shown in either case.
                UserInfo userInfo = UserInfo.createUserInfoByJSON(result);
                if (userInfo != null) {
                    updateUserInfo(userInfo);
                }
                mChangeNameDialog.dismiss();
                sendToastMsg("修改成功");
            }

        }));
    }

    private void uploadImg(String path) {
        // The wait dialog shown here is closed by the upload listener in both onCompelet and
        // onError.
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUserInfo().getUid());
        mUploadPic.uploadFile(map, new File(path));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the head-image picture helper, once the dialog exists.
        if (mChangeHeadImgDialog != null) {
            mChangeHeadImgDialog.getmTakePicHelper().handResult(requestCode, resultCode, data);
        }
    }

}

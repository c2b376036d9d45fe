/*
 * Wraps one Context to give a screen shared helpers: starting activities, reading and refreshing
 * the logged-in user held by the HTApplicationLike singleton, queueing Volley requests under one
 * retry policy, a lazily created waiting dialog, and toasts. Toasts are sent as messages to
 * mHandler, which tells them apart by the codes 12912 and 12913.
 */
package com.belderen.huigame.htgame.control;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.hjq.toast.ToastUtils;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.config.IPagerParams;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.ToastUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.belderen.huigame.htgame.view.HttpWaitingDialog;

import org.json.JSONObject;

public class UICommon implements ImpUICommon, IPagerParams {
    Context mContext;
    private HttpWaitingDialog mWaitDialog;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so
     * UICommon must be built on a thread that has one. Toasts are then shown on that thread,
     * whichever thread calls sendToastMsg.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose obj is not a String is ignored under either code.
            if (msg.what == 12912) {
                if (msg.obj instanceof String) {
                    ToastUtils.show((String) msg.obj);
                }
            } else if (msg.what == 12913) {
                if (msg.obj instanceof String) {
                    // The new ToastUtil is kept in the field so that sendToastMsgDissmiss can hide
                    // it later.
                    toastUtil = new ToastUtil(mContext, R.layout.toast_layout, (String) msg.obj);
                    toastUtil.show();
                }
            }
        }
    };
    ToastUtil toastUtil;

    public UICommon(Context context) {
        this.mContext = context;
    }

    @Override
    public void startActivity(Class activityTo) {
        Intent intent = new Intent(mContext, activityTo);
        mContext.startActivity(intent);
    }

    @Override
    public void updateUserInfo(UserInfo mUserInfo) {

        HTApplicationLike.getInstance().updateAndSave(mUserInfo);

    }

    @Override
    public void updateUserInfo() {

        HTApplicationLike.getInstance().update();

    }

    @Override
    public void updateUserNet() {

        // Fetches the user by the cached uid, without a wait dialog. The parsed result goes to
        // updateUserInfo(UserInfo), which saves it through updateAndSave.
        addHttpQueue(HTAppRequest.getUserInfo(getUserInfo().getUid(), HTDialogListener.createJSONOjectListener(this, new OnRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {

                // 修改缓存
                UserInfo updateInfo = UserInfo.createUserInfoByJSON(result);

                updateUserInfo(updateInfo);

            }
        })));

    }

    @Override
    public boolean checkLogin() {
        return UserInfoUtil.checkLogin(HTApplicationLike.getInstance().getUserInfo());
    }

    @Override
    public UserInfo getUserInfo() {
        return HTApplicationLike.getInstance().getUserInfo();
    }

    @Override
    public void showWaitDialog() {
        // The dialog is created on first use and reused by later calls.
        if (mWaitDialog == null) {
            mWaitDialog = new HttpWaitingDialog(mContext);
        }
        mWaitDialog.show();
    }

    @Override
    public void dismissWaitDialog() {
        // The guard makes dismissing harmless when the dialog was never created or is already
        // hidden.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public RequestQueue getRequestQueue() {
        return HTApplicationLike.getInstance().getRequestQueue();
    }

    @Override
    public void addHttpQueue(Request request) {

        initAddHttpQueue(request);

    }

    @Override
    public void addHttpQueueWithWaitDialog(Request request) {

        showWaitDialog();
        initAddHttpQueue(request);
    }

    /**
     * Both queueing methods pass through here, replacing any retry policy the request already had.
     * The backoff multiplier of 1.0 keeps the retry's timeout at 20 seconds instead of growing it.
     */
    private void initAddHttpQueue(Request request) {
        //超时20秒，重试1次
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0F));
        getRequestQueue().add(request);
    }

    @Override
    public void startToDocument(String title, String pcode, String pid) {
        Intent intent = IntentCreator.createDocumentIntent(title, pcode, pid, mContext);
        mContext.startActivity(intent);
    }

    @Override
    public Context getMyContext() {
        return mContext;
    }

    @Override
    public void sendToastMsg(String msg) {
        Message message = new Message();
        message.what = 12912;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    @Override
    public void sendToastMsg(String msg, int duration) {
        // Routes the message to the custom-layout toast (code 12913) rather than ToastUtils.
        Message message = new Message();
        message.what = 12913;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void sendToastMsgDissmiss() {
        // Hides only the most recent custom-layout toast; toasts shown through ToastUtils are not
        // affected.
        if (toastUtil != null) {
            toastUtil.hide();
        }
    }
}

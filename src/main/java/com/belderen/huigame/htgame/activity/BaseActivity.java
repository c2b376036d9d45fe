/*
 * Base screen for the app's activities. In onCreate it builds a WXConfig, a UICommon and an
 * AdvertCommon, and its request, toast, wait-dialog, navigation and user-info methods forward to
 * the UICommon, so they need onCreate to have run first. It records the last lifecycle callback in
 * STATUS for isActivityRunning. It also hosts a bottom share dialog whose two buttons call the
 * current ImpShare with 0 or 1, stores encrypted login values in shared preferences, and passes
 * activity results on to the AdvertCommon.
 */
package com.belderen.huigame.htgame.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.config.IPagerParams;
import com.belderen.huigame.htgame.control.AdvertCommon;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.control.UICommon;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.ImpDefaultListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.MD5Util;
import com.belderen.huigame.htgame.utils.RequestPermissions;
import com.belderen.huigame.htgame.utils.SharedpreferesUtil;
import com.belderen.huigame.htgame.wxapi.WXConfig;

public class BaseActivity extends AppCompatActivity implements IPagerParams, ImpUICommon {

    /**
     * Name of the last lifecycle callback seen. onStop and onDestroy do not change it, so after a
     * stop it still reads "onPause" until onRestart or onStart runs.
     */
    public String STATUS = "";
    WXConfig mWXConfig;
    UICommon mUICommon;
    AdvertCommon mAdvertCommon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        STATUS = "onCreate";
        // The delegating methods below use all three helpers, so calling any of them before this
        // point finds a null field.
        mWXConfig = new WXConfig(this);
        mUICommon = new UICommon(this);
        mAdvertCommon = new AdvertCommon(this);
    }

    public AdvertCommon getmAdvertCommon() {
        return mAdvertCommon;
    }

    @Override
    protected void onDestroy() {
        // The share dialog is dismissed before super.onDestroy so it does not stay attached to a
        // window that is going away.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        STATUS = "onResume";

        super.onResume();
    }

    @Override
    protected void onPause() {
        STATUS = "onPause";

        super.onPause();
    }


    @Override
    protected void onStart() {
        STATUS = "onStart";

        super.onStart();
    }


    @Override
    protected void onRestart() {
        STATUS = "onRestart";

        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The id must exist in the current content view, or setOnClickListener is called on null.
     */
    protected void setFinishView(int viewId) {
        findViewById(viewId).setOnClickListener(view -> finish());
    }

    protected void setTextView(int textId, String s) {
        TextView text = ((TextView) findViewById(textId));
        text.setText(s);
    }

    protected void setVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
    }

    /**
     * Sets up the title bar of a second-level page: the title text, plus a back arrow that is made
     * visible and finishes the activity on click.
     */
    protected void setSecongPage(String title) {
        setTextView(R.id.tv_title, title);
        setFinishView(R.id.iv_back);
        setVisibility(R.id.iv_back, View.VISIBLE);
    }

    @Override
    public RequestQueue getRequestQueue() {

        return mUICommon.getRequestQueue();
    }

    @Override
    public void addHttpQueueWithWaitDialog(Request request) {
        mUICommon.addHttpQueueWithWaitDialog(request);
    }

    @Override
    public void startToDocument(String title, String pcode, String pid) {

        mUICommon.startToDocument(title, pcode, pid);
    }

    @Override
    public Context getMyContext() {
        return mUICommon.getMyContext();
    }

    @Override
    public Handler getHandler() {
        return mUICommon.getHandler();
    }

    @Override
    public void addHttpQueue(Request request) {

        mUICommon.addHttpQueue(request);
    }

    @Override
    public void sendToastMsg(String msg) {
        mUICommon.sendToastMsg(msg);
    }

    @Override
    public void sendToastMsg(String msg, int duration) {
        mUICommon.sendToastMsg(msg, duration);
    }

    @Override
    public void sendToastMsgDissmiss() {
        mUICommon.sendToastMsgDissmiss();
    }

    @Override
    public void startActivity(Class startActivity) {

        mUICommon.startActivity(startActivity);
    }

    @Override
    public void updateUserInfo() {

        mUICommon.updateUserInfo();
    }

    @Override
    public void updateUserInfo(UserInfo u) {
        mUICommon.updateUserInfo(u);
    }

    @Override
    public boolean checkLogin() {
        return mUICommon.checkLogin();
    }

    @Override
    public UserInfo getUserInfo() {
        return mUICommon.getUserInfo();
    }

    /**
     * Passes this activity and the callback to HTDialogListener.createJSONOjectListener and
     * returns the listener it builds.
     */
    protected ImpListener createDefaultHTHttpListner(OnRequestListener onRequestListener) {
        return HTDialogListener.createJSONOjectListener(this, onRequestListener);
    }

    @Override
    public void showWaitDialog() {

        mUICommon.showWaitDialog();
    }

    @Override
    public void dismissWaitDialog() {

        mUICommon.dismissWaitDialog();
    }

    /**
     * Created lazily by initShareDialog and reused by every later showShareDialog call; onDestroy
     * dismisses it if it is showing.
     */
    Dialog mShareDialog;

    /**
     * Same three steps as setSecongPage; both expect tv_title and iv_back in the content view set
     * before the call.
     */
    protected void setSecondPagerStyle(String s) {

        setTextView(R.id.tv_title, s);
        setFinishView(R.id.iv_back);
        setVisibility(R.id.iv_back, View.VISIBLE);
    }

    protected void showShareDialog() {
        showShareDialog(null);
    }

    /**
     * Image area inside the share dialog. showShareDialog only replaces its image when given a
     * non-null bitmap, so a null call shows whatever it last held.
     */
    ImageView ivShowDilagView;

    /**
     * Returns early with a toast when mWXConfig reports the client app is not installed, so the
     * dialog is neither built nor shown. The buttons read mImpShare when tapped, so the handler in
     * place at that moment is the one used.
     */
    protected void showShareDialog(Bitmap bitmap) {

        if (!mWXConfig.isWeChatAppInstalled(this)) {
            sendToastMsg("请安装微信客户端");
            return;
        }

        if (mShareDialog == null || ivShowDilagView == null) {
            initShareDialog(bitmap);
        }

        if (bitmap != null) {
            ivShowDilagView.setImageBitmap(bitmap);
        }
        mShareDialog.show();

    }


    /**
     * Builds a cancelable, full-width, wrap-height dialog anchored to the bottom of the screen.
     * Cancel only dismisses it. The friend and circle buttons call share with 0 and 1 and then
     * dismiss, even when no handler is set.
     */
    private void initShareDialog(Bitmap bitmap) {

        mShareDialog = new Dialog(this, R.style.dialog_share_bottom);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);

        Window dialogWindow = mShareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.share_dialog_ani);
        View shareView = View.inflate(this, R.layout.dialog_share_bottom, null);
        shareView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        ivShowDilagView = (ImageView) shareView.findViewById(R.id.iv_share);
        TextView tvFriend = (TextView) shareView.findViewById(R.id.tv_share_friend);
        TextView tvCircle = (TextView) shareView.findViewById(R.id.tv_share_circle);

        tvFriend.setOnClickListener(v -> {

            if (mImpShare != null) {
                mImpShare.share(0);
            }

            mShareDialog.dismiss();
        });

        tvCircle.setOnClickListener(v -> {


            if (mImpShare != null) {
                mImpShare.share(1);
            }

            mShareDialog.dismiss();
        });

        dialogWindow.setContentView(shareView);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Current share action. Each share*DialogShow call replaces it, so only the most recent one
     * runs.
     */
    ImpShare mImpShare;

    public void setmImpShare(ImpShare mImpShare) {
        this.mImpShare = mImpShare;
    }

    /**
     * Sends the chosen target, 0 or 1, straight to mWXConfig.shareImg, together with the bitmap
     * shown in the dialog.
     */
    protected void shareImgDialogShow(Bitmap bitmap) {
        setmImpShare(type -> mWXConfig.shareImg(bitmap, type));
        showShareDialog(bitmap);
    }

    /**
     * The link is built once, from the current user's uid and the given mid, so getUserInfo must
     * return a user here. On each tap, a userGameShare request for the same uid and mid is queued
     * with a default listener, and the link is then passed to mWXConfig.shareUrl with the chosen
     * target.
     */
    protected void shareGameUrlDialogShow(String title, String text, String mid, Bitmap bitmap) {

        String url = "http://api.gameshare.example/Page/MyGameShare.aspx?uid=" + getUserInfo().getUid() + "&mid=" + mid;

        setmImpShare(new ImpShare() {
            @Override
            public void share(int which) {

                addHttpQueue(HTAppRequest.userGameShare(getUserInfo().getUid(), mid, new ImpDefaultListener()));

                mWXConfig.shareUrl(title, text, url, bitmap, which);
            }
        });
        showShareDialog(bitmap);
    }

    /**
     * Stores the name and the password only after passing each through MD5Util.encryptPassword,
     * under the keys login_iser and login_ps in the datas preferences file.
     */
    protected void loginSuccess(String name, String password) {

        String user = MD5Util.encryptPassword(name);
        String ps = MD5Util.encryptPassword(password);
        SharedpreferesUtil.saveValue(this, "datas", "login_iser", user);
        SharedpreferesUtil.saveValue(this, "datas", "login_ps", ps);
    }

    /**
     * Keeps only the encrypted open id, under login_wx in the same datas preferences file.
     */
    protected void loginSuccessWx(String openId) {
        String wxknum = MD5Util.encryptPassword(openId);
        SharedpreferesUtil.saveValue(this, "datas", "login_wx", wxknum);

    }

    /**
     * For RequestPermissions.REQUEST_CODE, the loop stops at the first result that is not
     * PERMISSION_GRANTED. Every request code, matching or not, is then passed to super.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (permsRequestCode) {
            case RequestPermissions.REQUEST_CODE:
                boolean cameraAccepted = true;

                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        cameraAccepted = false;
                        break;
                    }
                }
                break;
            default:
                break;
        }


        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
    }


    /**
     * super runs first, then the same codes and data are forwarded to
     * mAdvertCommon.onAdertActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mAdvertCommon.onAdertActivityResult(requestCode, resultCode, data);
    }


    /**
     * Callback for the share dialog buttons: 0 for the friend button, 1 for the circle button.
     */
    protected interface ImpShare {
        void share(int type);
    }

    @Override
    public void updateUserNet() {

        mUICommon.updateUserNet();
    }

    /**
     * True only when the last recorded callback was onStart, onRestart or onResume. It is false
     * during onCreate and after onPause, including after a following onStop.
     */
    public boolean isActivityRunning() {

        if ("onResume".equals(STATUS) ||
                "onStart".equals(STATUS) ||
                "onRestart".equals(STATUS)) {
            return true;
        }
        return false;
    }

    /**
     * Copies msg under the given label as plain text and shows content as a toast; content itself
     * is not copied. For example, copy2Clip("Copied", "code", "AB12") puts AB12 on the clipboard
     * and shows Copied.
     */
    protected void copy2Clip(String content, String label, String msg) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText(label, msg);
        clipboardManager.setPrimaryClip(clip);
        sendToastMsg(content);

    }
}

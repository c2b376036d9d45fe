/*
 * Forwards every ImpUICommon call to a UICommon helper that onCreate builds from the host
 * activity, so subclasses get toasts, wait dialogs, login checks and the request queue through one
 * object. onCreate also builds an AdvertCommon from the host activity. Any of these calls made
 * before onCreate hits a null helper. The advert hooks, key handling and updateFragment are empty
 * defaults for subclasses to override, and copy2Clip puts plain text on the system clipboard and
 * then shows a toast.
 */
package com.belderen.huigame.htgame.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belderen.huigame.htgame.config.IPagerParams;
import com.belderen.huigame.htgame.control.AdvertCommon;
import com.belderen.huigame.htgame.control.ImpAdvListener;
import com.belderen.huigame.htgame.control.ImpFragment;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.control.UICommon;
import com.belderen.huigame.htgame.model.UserInfo;

public class BaseFragment extends Fragment implements ImpUICommon,IPagerParams,ImpAdvListener {


    AdvertCommon mAdverCommon;
    /**
     * Target of all the delegating methods below; it stays null until onCreate runs.
     */
    UICommon mUICommon;

    boolean hasLoadAdv;

    ImpFragment impFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() is non-null here because onCreate runs while the fragment is attached.
        mAdverCommon = new AdvertCommon(getActivity());
        mUICommon = new UICommon(getActivity());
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
    public void startActivity(Class activityClass) {
        mUICommon.startActivity(activityClass);
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        mUICommon.updateUserInfo(userInfo);
    }

    @Override
    public void updateUserInfo() {
        mUICommon.updateUserInfo();
    }

    @Override
    public void updateUserNet() {
        mUICommon.updateUserNet();
    }

    @Override
    public boolean checkLogin() {
        return mUICommon.checkLogin();
    }

    @Override
    public UserInfo getUserInfo() {
        return mUICommon.getUserInfo();
    }

    @Override
    public void sendToastMsg(String msg) {
        mUICommon.sendToastMsg(msg);
    }

    @Override
    public void sendToastMsg(String msg, int time) {
        mUICommon.sendToastMsg(msg, time);
    }

    @Override
    public void sendToastMsgDissmiss() {
        mUICommon.sendToastMsgDissmiss();
    }

    @Override
    public void showWaitDialog() {
        mUICommon.showWaitDialog();
    }

    @Override
    public void dismissWaitDialog() {
        mUICommon.dismissWaitDialog();
    }

    @Override
    public RequestQueue getRequestQueue() {
        return mUICommon.getRequestQueue();
    }

    @Override
    public void addHttpQueue(Request request) {
        mUICommon.addHttpQueue(request);
    }

    @Override
    public void addHttpQueueWithWaitDialog(Request request) {
        mUICommon.addHttpQueueWithWaitDialog(request);
    }

    /**
     * Not a Fragment callback. Returns false so the key counts as not handled unless a subclass
     * overrides it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Empty default; subclasses that show adverts override loadAdv and stopAdv.
     */
    @Override
    public void loadAdv() {

    }

    @Override
    public void stopAdv() {

    }

    /**
     * No-op hook that subclasses override to refresh their content.
     */
    public void updateFragment() {

    }

    public ImpFragment getImpFragment() {
        return impFragment;
    }

    public void setImpFragment(ImpFragment impFragment) {
        this.impFragment = impFragment;
    }

    /**
     * Only content is copied, under the given label; msg is used just for the toast. Needs an
     * attached activity, since getActivity() is dereferenced directly.
     */
    protected void copy2Clip(String msg, String label, String content){
        ClipboardManager clipboardManager = (ClipboardManager)getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, content));
        sendToastMsg(msg);
    }
}

/*
 * Host-screen services that controllers such as CheckInCommon call instead of reaching into an
 * Activity: login checks, the current user, Volley request queuing with or without a wait dialog,
 * navigation, and toasts.
 */
package com.belderen.huigame.htgame.control;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belderen.huigame.htgame.model.UserInfo;

public interface ImpUICommon {
    /**
     * 将请求添加进请求队列
     * @param request 请求对象
     */
    void addHttpQueue(Request request);
    void addHttpQueueWithWaitDialog(Request request);
    void updateUserInfo(UserInfo userInfo);
    void updateUserInfo();
    void updateUserNet();
    RequestQueue getRequestQueue();
    UserInfo getUserInfo();
    Context getMyContext();
    void startToDocument(String title,String pcode,String pid);
    Handler getHandler();
    void startActivity(Class clazz);
    void showWaitDialog();
    /**
     * CheckInCommon calls this before each sign-info fetch and does nothing when it returns false.
     */
    boolean checkLogin();
    void dismissWaitDialog();
    void sendToastMsg(String msg);
    void sendToastMsg(String msg, int longShort);
    void sendToastMsgDissmiss();
}

package com.belderen.huigame.htgame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.standin.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The listener rules the jobs rest on, through real requests to the stand-in server: status "1"
 * hands on data in the listener's type, any other status goes to onStatus, a network error to
 * onErrorResponse; the dialog listener closes the wait dialog and shows the message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HTListenerRulesTest {
    private RequestQueue queue;
    private Ui ui;

    @BeforeClass
    public static void startServer() {
        StandIn.start();
    }

    @Before
    public void setUp() {
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        ui = new Ui();
    }

    @Test
    public void successHandsOnDataInTheListenersType() {
        JSONObject[] user = new JSONObject[1];
        JSONArray[] banners = new JSONArray[1];
        JSONObject[] envelope = new JSONObject[1];
        queue.add(HTAppRequest.getUserInfo("10001", new HTJSONListener(data -> user[0] = data)));
        queue.add(HTAppRequest.getBannerData(new HTJSONArrayListener(data -> banners[0] = data)));
        queue.add(HTAppRequest.getAPPInit(new ImpListener() {
            @Override
            public void onResponse(JSONObject response) {
                envelope[0] = response;
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }));
        StandIn.idleUntil(() -> user[0] != null && banners[0] != null && envelope[0] != null);

        assertEquals("10001", user[0].optString("uid"));
        assertEquals(3, banners[0].length());
        assertEquals("1", envelope[0].optString("status"));
        assertTrue(envelope[0].optJSONArray("data").length() > 0);
    }

    @Test
    public void otherStatusGoesToOnStatusAndTheDialogListenerShowsTheMessage() {
        String[] status = new String[2];
        queue.add(HTAppRequest.login("13800138000", "wrong", new HTJSONListener() {
            @Override
            public void onStatus(String s, String message, String data) {
                status[0] = s;
                status[1] = message;
            }
        }));
        StandIn.idleUntil(() -> status[0] != null);
        assertEquals("2", status[0]);
        assertEquals("账号或密码错误", status[1]);

        JSONObject[] data = new JSONObject[1];
        ui.addHttpQueueWithWaitDialog(HTAppRequest.login("13800138000", "wrong",
                HTDialogListener.createJSONOjectListener(ui, (OnJsonObjectRequestListener) d -> data[0] = d)));
        assertTrue(ui.waiting);
        StandIn.idleUntil(() -> !ui.waiting);
        assertNull(data[0]);
        assertEquals("账号或密码错误", ui.toasts.get(0));
    }

    @Test
    public void networkErrorReachesOnErrorResponseAndClosesTheWaitDialog() {
        String[] error = new String[1];
        // Nothing listens on port 1 (127.* is not proxied).
        queue.add(new HttpSend.Bulider("http://127.0.0.1:1/", "getUserInfo").create(new HTJSONListener() {
            @Override
            public void onErrorResponse(String e) {
                error[0] = e;
            }
        }));
        StandIn.idleUntil(() -> error[0] != null);

        ui.addHttpQueueWithWaitDialog(new HttpSend.Bulider("http://127.0.0.1:1/", "getUserInfo")
                .create(HTDialogListener.createJSONOjectListener(ui, d -> { })));
        StandIn.idleUntil(() -> !ui.waiting);
        assertFalse(ui.toasts.isEmpty());
    }

    /** A screen's UI services as HTDialogListener uses them: wait dialog and toasts. */
    private class Ui implements ImpUICommon {
        boolean waiting;
        List<String> toasts = new ArrayList<>();

        @Override
        public void addHttpQueue(Request request) {
            queue.add(request);
        }

        @Override
        public void addHttpQueueWithWaitDialog(Request request) {
            showWaitDialog();
            queue.add(request);
        }

        @Override
        public void updateUserInfo(UserInfo userInfo) {
        }

        @Override
        public void updateUserInfo() {
        }

        @Override
        public void updateUserNet() {
        }

        @Override
        public RequestQueue getRequestQueue() {
            return queue;
        }

        @Override
        public UserInfo getUserInfo() {
            return null;
        }

        @Override
        public Context getMyContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void startToDocument(String id, String title, String isAppraisal) {
        }

        @Override
        public Handler getHandler() {
            return new Handler(Looper.getMainLooper());
        }

        @Override
        public void startActivity(Class clazz) {
        }

        @Override
        public void showWaitDialog() {
            waiting = true;
        }

        @Override
        public boolean checkLogin() {
            return false;
        }

        @Override
        public void dismissWaitDialog() {
            waiting = false;
        }

        @Override
        public void sendToastMsg(String msg) {
            toasts.add(msg);
        }

        @Override
        public void sendToastMsg(String msg, int longShort) {
            toasts.add(msg);
        }

        @Override
        public void sendToastMsgDissmiss() {
        }
    }
}

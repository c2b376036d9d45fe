/*
 * Stand-in for the Alipay SDK's authorisation call (com.alipay.sdk.app.AuthTask), which no Maven
 * repository here serves and which needs the Alipay app. Every authorisation answers resultStatus
 * "6001" (the user left it) unless a test's own call to setNextResult sets the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static String sNextResultStatus;
    private static String sNextResult;

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the next authV2 answers with this resultStatus and result string, once.
     */
    public static synchronized void setNextResult(String resultStatus, String result) {
        sNextResultStatus = resultStatus;
        sNextResult = result;
    }

    /**
     * Answers the authorisation request authInfo with keys resultStatus, result and memo.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String status;
        String resultText;
        synchronized (AuthTask.class) {
            status = sNextResultStatus == null ? PayTask.STATUS_USER_CANCELLED : sNextResultStatus;
            resultText = sNextResult == null ? "" : sNextResult;
            sNextResultStatus = null;
            sNextResult = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", resultText);
        result.put("memo", PayTask.STATUS_USER_CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}

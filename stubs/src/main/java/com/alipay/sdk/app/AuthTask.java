/*
 * Stand-in for the Alipay SDK's authorisation task (com.alipay.sdk.app.AuthTask), which is not
 * served. The real task hands the signed authorisation text to the Alipay app and waits for the
 * user. No Alipay app exists on this host, so no authorisation can be given: the answer is the
 * "cancelled" status 6001 with an empty result, unless a test's own call has set the answer with
 * setResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    /**
     * The answer of the next authV2 call only (for tests).
     */
    public static synchronized void setResult(Map<String, String> result) {
        nextResult = result;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        synchronized (AuthTask.class) {
            if (nextResult != null) {
                Map<String, String> result = nextResult;
                nextResult = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "no Alipay app");
        return result;
    }
}

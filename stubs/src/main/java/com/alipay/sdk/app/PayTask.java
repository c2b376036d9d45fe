/*
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask), which no Maven repository
 * here serves and which needs the Alipay app. Billing stays unpaid: every payment answers
 * resultStatus "6001" (the user left the payment) unless a test's own call to
 * setNextResultStatus sets the status of the next answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_USER_CANCELLED = "6001";

    private static String sNextResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the next payV2 answers with this resultStatus ("9000" = paid), once.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        sNextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = sNextResultStatus == null ? STATUS_USER_CANCELLED : sNextResultStatus;
        sNextResultStatus = null;
        return status;
    }

    /**
     * Answers the payment of orderInfo with keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", memoOf(status));
        return result;
    }

    static String memoOf(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "支付处理中";
            case "4000":
                return "支付失败";
            case "6001":
                return "用户取消";
            case "6002":
                return "网络连接出错";
            default:
                return "";
        }
    }
}

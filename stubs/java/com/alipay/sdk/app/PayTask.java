package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, which no registry serves. No money moves: every call
 * answers as if the user left the cashier unpaid (6001), unless a test sets {@link #testStatus}.
 */
public class PayTask {
    /** Only tests set this, to "9000", to have the next calls answer paid. */
    public static String testStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testStatus);
        result.put("memo", "9000".equals(testStatus) ? "支付成功" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}

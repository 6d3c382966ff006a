package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask: no money moves, so every payment ends unpaid (resultStatus
 * 6001, the user left the payment). Only a test may set {@link #paid} to have it answer 9000.
 */
public class PayTask {
    public static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "支付成功" : "用户取消支付");
        result.put("result", "");
        return result;
    }
}

package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, a billing service that can't be had here. It always
 * answers unpaid (6001, the payment was left), unless a test's own call to answerPaidOnce made the
 * next payment succeed: then it answers 9000 and, like Alipay, tells the order's notify_url.
 */
public class PayTask {
    private static boolean paidOnce;

    /**
     * The activity is ignored and no payment screen shows, unlike Alipay's PayTask, which opens
     * one over it.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the next payment succeeds.
     */
    public static void answerPaidOnce() {
        paidOnce = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paidOnce) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            return result;
        }
        paidOnce = false;
        Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                String[] kv = pair.split("=", 2);
                order.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(("out_trade_no=" + order.get("out_trade_no") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            result.put("resultStatus", "6002");
            result.put("memo", "网络连接出错");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("memo", "支付成功");
        return result;
    }
}

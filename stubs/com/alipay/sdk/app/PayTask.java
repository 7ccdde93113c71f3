// Stand-in for Alipay's SDK PayTask (billing, not rebuilt): it answers unpaid unless a test sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static boolean paid;
    public static String lastOrder;

    public PayTask(Activity activity) {
    }

    /**
     * Answers from a flag, while the SDK's payV2 opens Alipay's checkout.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrder = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        return result;
    }
}

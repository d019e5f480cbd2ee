// Stand-in for Alipay's PayTask (billing): no payment can be made here, so every payment answers unpaid (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    /** For tests only: set from test code in this package to answer a payment as paid. */
    static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** Answers at once with resultStatus, result and memo, as a finished payment screen would. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTests ? STATUS_PAID : STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", paidForTests ? "" : "用户取消");
        return result;
    }
}

/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Paying needs the Alipay app/service
 * (outside, not here), so every answer is "user cancelled" (resultStatus 6001) and nothing is ever
 * paid. Only a test may change the next answer with setResultForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 answer carries this resultStatus instead of 6001. */
    public static synchronized void setResultForTest(String resultStatus) {
        nextStatus = resultStatus;
    }

    /**
     * This stub ignores orderInfo and showPayLoading; the real payV2 submits that signed order to
     * Alipay.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus != null ? nextStatus : CANCELLED;
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        result.put("result", "");
        return result;
    }
}

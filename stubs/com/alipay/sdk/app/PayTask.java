// Stand-in for the Alipay SDK's PayTask (billing). It answers unpaid ("6001", cancelled by the user)
// unless a test's own call sets another answer with answerForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String testStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payments answer with; null returns to unpaid. */
    public static void answerForTest(String resultStatus) {
        testStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String status = testStatus == null ? "6001" : testStatus;
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"order\":\"" + orderInfo + "\"}" : "");
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        return result;
    }
}

// Stand-in for the Alipay SDK (com.alipay.sdk.app), which is not served here.
// Alipay can't be reached, so every payment answers unpaid: resultStatus 6001 (cancelled), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    /**
     * TEST ONLY: the next payV2 call (one call, then back to unpaid) returns this map instead,
     * e.g. resultStatus "9000". Nothing in the app calls it.
     */
    public static synchronized void answerNextWith(Map<String, String> answer) {
        nextAnswer = answer;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextAnswer != null) {
                Map<String, String> answer = nextAnswer;
                nextAnswer = null;
                return answer;
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}

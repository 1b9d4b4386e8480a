// Stand-in for Alipay's SDK, a payment service client that can't be had here. Every payment
// answers that the user cancelled (status 6001): unpaid. Only a test's own call to setAnswer gives
// another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {
    private static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    public static void setAnswer(Map<String, String> result) {
        answer = result;
    }

    /** Blocks until Alipay answers: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowLoading) {
        return answer != null ? answer : AuthTask.cancelled();
    }
}

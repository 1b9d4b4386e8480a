// Stand-in for Alipay's SDK, a sign-in service client that can't be had here. Every sign-in
// answers that the user cancelled (status 6001): not signed in. Only a test's own call to
// setAnswer gives another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> answer;

    public AuthTask(Activity activity) {
    }

    public static void setAnswer(Map<String, String> result) {
        answer = result;
    }

    /** Blocks until Alipay answers: resultStatus, result and memo. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return answer != null ? answer : cancelled();
    }

    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}

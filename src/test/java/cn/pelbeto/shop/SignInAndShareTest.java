/*
 * Drives the bridge's QQ, Weibo and Alipay sign-in and share methods against the SDK stubs and
 * checks what each reports through its success or error callback, in order, in the shared calls
 * list. QQ and Weibo sign-in answers are fed back as the activity result of the intent the stub
 * started. Weibo share answers arrive as a new intent through the controller. Alipay answers come
 * back off the test thread, so those tests poll until enough calls arrive. The Alipay stubs keep
 * their answers in static fields, so resetAlipay clears them after every test.
 */
package cn.pelbeto.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.JavaOnlyMap;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SignInAndShareTest extends AppTest {
    /**
     * Expected to map url to targetUrl, desc to summary and img to imageUrl in the QQ share, and
     * title to title in the Weibo share.
     */
    private final JavaOnlyMap shareParams = JavaOnlyMap.of("url", "https://pelbeto.cn/item/1", "title", "好物", "desc", "推荐", "img", "https://pelbeto.cn/1.png");

    @After
    public void resetAlipay() {
        // setAnswer is static in the stubs, so an answer set in one test would leak into the next;
        // null puts back the cancelled answer, status 6001.
        AuthTask.setAnswer(null);
        PayTask.setAnswer(null);
    }

    /** The other app's answer, brought back to MainActivity as the result of what was started last. */
    private Intent answerLastStarted(String action, int resultCode, Intent data) {
        // Takes the intent an SDK stub started for a result; the assertion checks that it is the
        // expected SDK's request.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        // receiveResult finds the request code that intent was started with and hands it to the
        // activity's onActivityResult, where the SDK stub reads it.
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    /**
     * Sleeps and idles the main looper at most 100 times 20 ms, about two seconds, and stops early
     * once calls holds count entries; running out of time does not fail here, the next assertion
     * does.
     */
    private void waitForCalls(int count) throws InterruptedException {
        for (int i = 0; i < 100 && calls.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Same shape as the stubs' authV2 and payV2 answers, but with no memo key.
     */
    private static Map<String, String> alipayAnswer(String status, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", result);
        return answer;
    }

    @Test
    public void qqSignInAndShareAnswerFromTheResult() {
        bridge.loginQQ(callback("success"), callback("error"));
        // The stub turns the result's extras into JSON, so openid O1 is expected back as
        // success:{openid=O1}.
        answerLastStarted(Tencent.ACTION_LOGIN, Activity.RESULT_OK, new Intent().putExtra("openid", "O1"));
        bridge.loginQQ(callback("success"), callback("error"));
        // A cancelled result with no data makes the stub call onCancel, expected as error:取消.
        answerLastStarted(Tencent.ACTION_LOGIN, Activity.RESULT_CANCELED, null);

        bridge.shareQQ(shareParams, callback("success"), callback("error"));
        // An empty but non-null intent with no error extra counts as completed, so the share is
        // expected to report success:分享成功.
        Intent share = answerLastStarted(Tencent.ACTION_SHARE, Activity.RESULT_OK, new Intent());
        assertEquals("https://pelbeto.cn/item/1", share.getStringExtra("targetUrl"));
        assertEquals("推荐", share.getStringExtra("summary"));
        assertEquals("https://pelbeto.cn/1.png", share.getStringExtra("imageUrl"));
        assertEquals(Arrays.asList("success:{openid=O1}", "error:取消", "success:分享成功"), calls);
    }

    @Test
    public void weiboSignInGivesTheTokenAsJson() {
        bridge.loginWB(callback("success"), callback("error"));
        // expires_in goes in as a string because parseAccessToken reads it with getString and
        // Long.parseLong; 3600 gives an expiry 3,600,000 ms from now.
        answerLastStarted(SsoHandler.ACTION_AUTHORIZE, Activity.RESULT_OK, new Intent()
                .putExtra("uid", "U1").putExtra("access_token", "T1").putExtra("refresh_token", "R1").putExtra("expires_in", "3600"));
        // Removing the success entry leaves only the cancellation for the final assertion.
        JSONObject token = JSON.parseObject(calls.remove(0).substring("success:".length()));
        assertEquals("T1", token.getString("access_token"));
        assertEquals("U1", token.getString("uid"));

        bridge.loginWB(callback("success"), callback("error"));
        answerLastStarted(SsoHandler.ACTION_AUTHORIZE, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("error:取消"), calls);
    }

    @Test
    public void weiboShareAnswersFromTheNewIntent() {
        bridge.shareWB(shareParams, callback("success"), callback("error"));
        // The Weibo share is started with startActivity, not for a result, so it shows up among
        // plain started activities.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(WbShareHandler.ACTION_SHARE, share.getAction());
        assertEquals("好物", share.getStringExtra("title"));
        // Error code 0 is the stub's shared answer; any code other than 0, 1 or 2 reaches no
        // callback at all.
        controller.newIntent(new Intent().putExtra(WbShareHandler.KEY_ERRCODE, 0));

        bridge.shareWB(shareParams, callback("success"), callback("error"));
        // Code 1 is cancelled; this second share's started intent is never read.
        controller.newIntent(new Intent().putExtra(WbShareHandler.KEY_ERRCODE, 1));
        assertEquals(Arrays.asList("success:分享成功", "error:取消分享"), calls);
    }

    @Test
    public void alipayIsCancelledUnlessItAnswersSignedInOrPaid() throws InterruptedException {
        bridge.loginAli("apiname=auth", callback("success"), callback("error"));
        bridge.sendAliPayStrInfo(JavaOnlyMap.of("info", "order=1"), callback("success"), callback("error"));
        waitForCalls(2);
        // With no answer set, both stubs return status 6001 with memo 用户取消, and each call is
        // expected to report that memo as its error.
        assertEquals(Arrays.asList("error:用户取消", "error:用户取消"), calls);
        calls.clear();

        // Status 9000 with an &-separated result; the expected JSON holds auth_code A1 and user_id
        // U1 as separate keys.
        AuthTask.setAnswer(alipayAnswer("9000", "success=true&auth_code=A1&user_id=U1"));
        bridge.loginAli("apiname=auth", callback("success"), callback("error"));
        waitForCalls(1);
        JSONObject params = JSON.parseObject(calls.remove(0).substring("success:".length()));
        assertEquals("A1", params.getString("auth_code"));
        assertEquals("U1", params.getString("user_id"));

        PayTask.setAnswer(alipayAnswer("9000", "paid"));
        bridge.sendAliPayStrInfo(JavaOnlyMap.of("info", "order=1"), callback("success"), callback("error"));
        waitForCalls(1);
        // A paid answer is expected to pass the raw result string, paid, straight through.
        assertEquals(Arrays.asList("success:paid"), calls);
    }
}

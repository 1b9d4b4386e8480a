/*
 * Runs Alipay login and payment each on a new background thread, because the SDK calls block. It
 * then posts the result map back to the main thread, where the listener hears success or error.
 * One shared instance keeps the last Activity given to getInstance, and each new AuthTask or
 * PayTask is built with that Activity.
 */
package cn.pelbeto.shop.utils.Additions.Ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝登录、支付：SDK调用会阻塞，在子线程执行，结果回到主线程
 */
public class AliApiBridge {
    //支付宝的成功状态
    private static final String STATUS_SUCCESS = "9000";
    private static AliApiBridge instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;

    /**
     * Lazily creates the single instance and replaces its Activity on every call. A later caller's
     * Activity is therefore used for all following logins and payments.
     */
    public static AliApiBridge getInstance(Activity activity) {
        if (instance == null) {
            instance = new AliApiBridge();
        }
        instance.activity = activity;
        return instance;
    }

    public void doLogin(final String authInfo, final AliListener listener) {
        final AuthTask authTask = new AuthTask(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(authTask.authV2(authInfo, true), listener);
            }
        }).start();
    }

    public void doPay(final String orderInfo, final AliListener listener) {
        final PayTask payTask = new PayTask(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(payTask.payV2(orderInfo, true), listener);
            }
        }).start();
    }

    /**
     * Posting to the main looper lets listeners touch UI or React callbacks without switching
     * threads themselves.
     */
    private void answer(final Map<String, String> result, final AliListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a resultStatus of exactly 9000 counts as success. Any other value, or a
                // missing one, sends the memo entry, which may be null, to onAliError.
                if (STATUS_SUCCESS.equals(result.get("resultStatus"))) {
                    listener.onAliSuccess(result.get("result"));
                } else {
                    listener.onAliError(result.get("memo"));
                }
            }
        });
    }
}

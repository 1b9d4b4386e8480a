/*
 * Starts Weibo login and sharing on a shared instance that keeps the latest Activity, the latest
 * login handler and the latest share handler. Login answers arrive through onActivityResult and
 * share answers through onNewIntent, so the host Activity has to forward both here. Each is
 * ignored until its handler exists.
 */
package cn.pelbeto.shop.utils.Additions.Weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.HashMap;

/**
 * 微博登录、分享
 */
public class WeiboApiBridge {
    private static WeiboApiBridge instance;
    private Activity activity;
    private SsoHandler ssoHandler;
    private WbShareHandler shareHandler;
    private WeiboShareListener shareListener;

    public static WeiboApiBridge getInstance(Activity activity) {
        if (instance == null) {
            instance = new WeiboApiBridge();
        }
        instance.activity = activity;
        return instance;
    }

    public void doLogin(WeiboAuthListener listener) {
        // A new SsoHandler per login replaces the old one, so only the latest login receives its
        // callback.
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(listener);
    }

    public void share(HashMap map, WeiboShareListener listener) {
        shareListener = listener;
        Bundle message = new Bundle();
        // Every map entry becomes a string in the message Bundle under its own key. All keys and
        // values must therefore be Strings, or the cast fails.
        for (Object key : map.keySet()) {
            message.putString((String) key, (String) map.get(key));
        }
        shareHandler = new WbShareHandler(activity);
        shareHandler.shareMessage(message);
    }

    //登录结果经 onActivityResult 返回
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    //分享结果经 onNewIntent 返回
    public void onNewIntent(Intent intent) {
        if (shareHandler != null) {
            shareHandler.doResultIntent(intent, shareListener);
        }
    }
}

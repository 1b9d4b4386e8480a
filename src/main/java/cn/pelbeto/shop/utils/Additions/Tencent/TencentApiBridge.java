/*
 * Starts QQ login and QQ sharing on a shared instance that remembers the latest Activity and the
 * latest request's listener. The host Activity must forward its onActivityResult here, so the SDK
 * can deliver the outcome to that stored listener.
 */
package cn.pelbeto.shop.utils.Additions.Tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * QQ登录、分享
 */
public class TencentApiBridge {
    private static TencentApiBridge instance;
    private final Tencent tencent = new Tencent();
    private Activity activity;
    private TencentUiListener listener;

    public static TencentApiBridge getInstance(Activity activity) {
        if (instance == null) {
            instance = new TencentApiBridge();
        }
        instance.activity = activity;
        return instance;
    }

    public void doLogin(TencentUiListener listener) {
        this.listener = listener;
        tencent.login(activity, "all", listener);
    }

    /**
     * Copies the map's url, title, desc and img entries into the SDK's targetUrl, title, summary
     * and imageUrl keys. A missing entry is stored as null, and a value that is not a String fails
     * the cast.
     */
    public void share(HashMap map, TencentUiListener listener) {
        this.listener = listener;
        Bundle params = new Bundle();
        params.putString("targetUrl", (String) map.get("url"));
        params.putString("title", (String) map.get("title"));
        params.putString("summary", (String) map.get("desc"));
        params.putString("imageUrl", (String) map.get("img"));
        tencent.shareToQQ(activity, params, listener);
    }

    //QQ的结果经 onActivityResult 交给SDK
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any login or share there is no listener, so results arriving then are ignored.
        if (listener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }
}

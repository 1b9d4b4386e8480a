// Stand-in for QQ's SDK, a sign-in service client that can't be had here. It hands each request to
// the QQ app for a result and answers only from the result that comes back: cancelled, an error
// (extra "error"), or the values returned (the result's extras, as JSON). It never answers by
// itself that the user signed in or shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.qq.action.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.qq.action.SHARE";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;

    public void login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("scope", scope), REQUEST_LOGIN);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtras(params), REQUEST_QQ_SHARE);
    }

    /** Answers the listener from QQ's result; false when the result is not QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error")) {
            listener.onError(new UiError(data.getStringExtra("error")));
        } else {
            Map<String, Object> values = new HashMap<>();
            Bundle extras = data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    values.put(key, extras.get(key));
                }
            }
            listener.onComplete(new JSONObject(values));
        }
        return true;
    }
}

// Stand-in for Weibo's SDK, a share service client that can't be had here. It hands the message to
// the Weibo app, which answers with a new intent to the activity; only that answer's error code
// (0 shared, 1 cancelled, 2 failed) reaches the callback, never an answer of its own.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WbShareHandler {
    public static final String ACTION_SHARE = "com.sina.weibo.action.SHARE";
    public static final String KEY_ERRCODE = "_weibo_resp_errcode";
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void shareMessage(Bundle message) {
        activity.startActivity(new Intent(ACTION_SHARE).putExtras(message));
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        switch (intent.getIntExtra(KEY_ERRCODE, -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            case 2:
                callback.onWbShareFail();
                break;
        }
    }
}

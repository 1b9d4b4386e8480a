// Stand-in for Weibo's SDK: hears Weibo's answer to a sign-in.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void onFailure(String errorMessage);

    void cancel();
}

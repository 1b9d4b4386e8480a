/*
 * Adapts the Weibo auth callback to two abstract methods: a token on success, or a message on
 * failure. A user cancel is reported through onWeiboError with the fixed text 取消, so it looks like
 * a failure.
 */
package cn.pelbeto.shop.utils.Additions.Weibo;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * 微博登录回调，取消按失败处理
 */
public abstract class WeiboAuthListener implements WbAuthListener {
    public abstract void onWeiboSuccess(Oauth2AccessToken oauth2AccessToken);

    public abstract void onWeiboError(String msg);

    @Override
    public void onSuccess(Oauth2AccessToken token) {
        onWeiboSuccess(token);
    }

    @Override
    public void onFailure(String errorMessage) {
        onWeiboError(errorMessage);
    }

    @Override
    public void cancel() {
        onWeiboError("取消");
    }
}

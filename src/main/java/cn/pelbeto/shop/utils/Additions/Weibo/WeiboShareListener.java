package cn.pelbeto.shop.utils.Additions.Weibo;

import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 微博分享回调：onWbShareSuccess、onWbShareCancel、onWbShareFail
 */
public interface WeiboShareListener extends WbShareCallback {
}

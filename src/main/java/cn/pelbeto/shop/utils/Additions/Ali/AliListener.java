/*
 * Receives an Alipay login or payment outcome from AliApiBridge, always on the main thread.
 */
package cn.pelbeto.shop.utils.Additions.Ali;

/**
 * 支付宝登录/支付回调
 */
public interface AliListener {
    void onAliSuccess(String result);

    void onAliError(String errInfo);
}

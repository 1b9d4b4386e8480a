/*
 * Adapts the QQ SDK callback to three abstract methods. On completion, the response's string form
 * is parsed as JSON with fastjson and copied into a HashMap before doComplete receives it. Errors
 * and cancels pass straight through.
 */
package cn.pelbeto.shop.utils.Additions.Tencent;

import com.alibaba.fastjson.JSON;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ SDK回调：登录/分享结果以 Map 给出
 */
public abstract class TencentUiListener implements IUiListener {
    public abstract void doComplete(Map map);

    public abstract void doError(UiError e);

    public abstract void doCancel();

    @Override
    public void onComplete(Object response) {
        doComplete(new HashMap<String, Object>(JSON.parseObject(response.toString())));
    }

    @Override
    public void onError(UiError e) {
        doError(e);
    }

    @Override
    public void onCancel() {
        doCancel();
    }
}

/*
 * Serves as a React Native native module that gives JavaScript the app and device info, clears the
 * HTTP and image disk caches, and runs QQ, Weibo and Alipay login, share and pay flows plus an
 * in-app update check. The QQ and Weibo methods record the platform in additionType, which
 * onActivityResult and onNewIntent later read to pick which SDK bridge receives the returned
 * Intent. For updates, startUpdateApp hands this object to VersionUtil as a ScheduleListener; its
 * scheduleChange stores the SeekBar and download id and starts a main-looper Handler loop that
 * polls download progress.
 */
package cn.pelbeto.shop.utils.ReactUtils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SeekBar;

import cn.pelbeto.shop.R;
import cn.pelbeto.shop.utils.Additions.Ali.AliApiBridge;
import cn.pelbeto.shop.utils.Additions.Ali.AliListener;
import cn.pelbeto.shop.utils.Additions.Tencent.TencentApiBridge;
import cn.pelbeto.shop.utils.Additions.Tencent.TencentUiListener;
import cn.pelbeto.shop.utils.Additions.Weibo.WeiboApiBridge;
import cn.pelbeto.shop.utils.Additions.Weibo.WeiboAuthListener;
import cn.pelbeto.shop.utils.Additions.Weibo.WeiboShareListener;
import cn.pelbeto.shop.utils.SystemUtil;
import cn.pelbeto.shop.utils.URLParams;
import cn.pelbeto.shop.utils.version.DownLoadUtil;
import cn.pelbeto.shop.utils.version.DownloadManagerReceiver;
import cn.pelbeto.shop.utils.version.VersionUtil;

import com.alibaba.fastjson.JSON;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;

/**
 * RN与原生 桥梁 原生方法回调集合
 */
@ReactModule(name = RXMReactBridgeManager.TAG)
public class RXMReactBridgeManager extends ReactContextBaseJavaModule implements ActivityEventListener, VersionUtil.ScheduleListener {
    public static final String TAG = "RXMReactBridgeManager";
    //声明context
    private Context reactContext;
    //判断是哪一种类型的第三方登陆，qq/wb
    private int additionType = 0;
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Registering as an activity event listener is what routes SDK login and share results into
     * onActivityResult and onNewIntent. The constructor also registers a receiver for
     * DownloadManager completion broadcasts.
     */
    public RXMReactBridgeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        reactContext.addActivityEventListener(this);
        // The Handler is bound to the main looper, so calculateProgerss runs on the UI thread,
        // where the SeekBar may be changed.
        myHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START_PROGERSS:
                        calculateProgerss();
                        // Each tick posts itself again after PROGERSS_TIME ms, so once started the
                        // poll repeats every 2000 ms by default; this class has no call that
                        // removes the message.
                        myHandler.sendEmptyMessageDelayed(START_PROGERSS, PROGERSS_TIME);
                        break;

                }
            }
        };
        //注册广播
        DownloadManagerReceiver mReceiver = new DownloadManagerReceiver();
        //注册广播
        reactContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 获取app当前的相关基本信息
     */
    @ReactMethod
    public void getCurrentVersion(Callback success, Callback error) {
        // getPackageInfo returns null when the package lookup throws.
        PackageInfo packageInfo = getPackageInfo(reactContext);
        // The integer versionCode goes to JavaScript as a string, e.g. 12 becomes "12".
        String app_Version = packageInfo.versionCode + "";
        String displayName = reactContext.getResources().getString(R.string.app_name);
        String systemVersion = SystemUtil.getSystemVersion();
        String systemName = SystemUtil.getDeviceBrand();
        String systemModel = SystemUtil.getSystemModel();
        WritableMap appInfo = Arguments.createMap();
        appInfo.putString("app_Version", app_Version);
        appInfo.putString("displayName", displayName);
        appInfo.putString("systemVersion", systemVersion);
        appInfo.putString("systemName", systemName);
        appInfo.putString("systemModel", systemModel);
        // The channel comes from manifest meta-data and is null when no activity is attached, the
        // key is absent, or the value is not a string.
        appInfo.putString("UMENG_CHANNEL", getAppMetaData(getCurrentActivity(), "UMENG_CHANNEL"));
        // Only the success callback is called here; the error callback is never invoked.
        success.invoke(appInfo);
    }

    /**
     * 获取app信息
     *
     * @param context
     * @return
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // The package is looked up by the context's own package name, so this always describes
            // the running app.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 清除缓存
     *
     * @param success
     * @param error
     */
    @ReactMethod
    public void clearCache(Callback success, Callback error) {
        try {
            Cache cache = OkHttpClientProvider.getOkHttpClient().cache();
            if (cache != null)
                cache.evictAll();
            // Reports the size left after eviction, or 0 when the OkHttp client has no cache
            // configured.
            success.invoke(cache != null ? cache.size() : 0d);
        } catch (IOException e) {
            // On an IOException only the error callback fires, with the exception's message.
            error.invoke(e.getMessage());
        }
    }

    /**
     * 获取缓存大小
     */
    @ReactMethod
    public void getHttpCacheSize(Callback success, Callback error) {
        try {
            Cache cache = OkHttpClientProvider.getOkHttpClient().cache();
            // OkHttp's Cache.size() reports the bytes the cache currently stores; both branches
            // reach JavaScript as numbers.
            success.invoke(cache != null ? cache.size() : 0d);
        } catch (IOException e) {
            error.invoke(e.getMessage());
        }
    }

    /**
     * A static field, so the reflective lookup is done once and then shared by every instance of
     * the module.
     */
    static Method update;

    /**
     * Calls DiskStorageCache's private maybeUpdateFileCacheSize by reflection; setAccessible is
     * needed because the method is not public, and any reflection failure is thrown to the caller.
     */
    private void updateCacheSize(DiskStorageCache cache) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (update == null) {
            update = DiskStorageCache.class.getDeclaredMethod("maybeUpdateFileCacheSize");
            update.setAccessible(true);
        }
        update.invoke(cache);
    }

    @ReactMethod
    public void clearImageCache(Promise promise) {
        // Only Fresco's main and small-image disk caches are cleared; the promise then resolves
        // with null and never rejects here.
        FileCache cache = ImagePipelineFactory.getInstance().getMainFileCache();
        cache.clearAll();
        FileCache smallCache = ImagePipelineFactory.getInstance().getSmallImageFileCache();
        smallCache.clearAll();
        promise.resolve(null);
    }

    /**
     * QQ登陆
     *
     * @param success
     * @param error
     */
    @ReactMethod
    public void loginQQ(final Callback success, final Callback error) {
        // Setting the type before launching login makes onActivityResult forward the SDK's result
        // to the Tencent bridge.
        additionType = 1;
        TencentApiBridge tencentApiBridge = TencentApiBridge.getInstance(getCurrentActivity());
        tencentApiBridge.doLogin(new TencentUiListener() {
            @Override
            public void doComplete(Map map) {
                // The result map is sent through its toString form, e.g. {key=value}, not as JSON.
                success.invoke(map.toString());
            }

            @Override
            public void doError(UiError e) {
                error.invoke(e.errorMessage);
            }

            @Override
            public void doCancel() {
                error.invoke("取消");
            }
        });
    }

    /**
     * QQ分享
     *
     * @param success
     * @param error
     */
    @ReactMethod
    public void shareQQ(ReadableMap params, final Callback success, final Callback error) {
        additionType = 1;
        // Only keys present in params are copied, with no defaults, so a missing "url" is simply
        // left out of the map handed to the bridge.
        HashMap map = new HashMap();
        //必填参数
        if (params.hasKey("url"))
            map.put("url", params.getString("url"));
        //选填参数
        if (params.hasKey("title"))
            map.put("title", params.getString("title"));
        if (params.hasKey("desc"))
            map.put("desc", params.getString("desc"));
        if (params.hasKey("img"))
            map.put("img", params.getString("img"));

        TencentApiBridge tencentApiBridge = TencentApiBridge.getInstance(getCurrentActivity());
        tencentApiBridge.share(map, new TencentUiListener() {
            @Override
            public void doComplete(Map map) {
                success.invoke("分享成功");
            }

            @Override
            public void doError(UiError uiError) {
                error.invoke(uiError.errorMessage);
            }

            @Override
            public void doCancel() {
                error.invoke("取消分享");
            }
        });

    }


    /**
     * Wb登陆
     *
     * @param success
     * @param error
     */
    @ReactMethod
    public void loginWB(final Callback success, final Callback error) {
        // Type 2 sends later activity results and new intents to the Weibo bridge.
        additionType = 2;
        WeiboApiBridge weiboApiBridge = WeiboApiBridge.getInstance(getCurrentActivity());
        weiboApiBridge.doLogin(new WeiboAuthListener() {

            @Override
            public void onWeiboSuccess(Oauth2AccessToken oauth2AccessToken) {
                // fastjson turns the token object's properties into a JSON string.
                String result = JSON.toJSONString(oauth2AccessToken);//json转字符串
                // replace rewrites every occurrence of "token" in the JSON text, keys and values
                // alike: a key named token becomes access_token, and one named refresh_token would
                // become refresh_access_token.
                result = result.replace("token", "access_token");

                success.invoke(result);
            }

            @Override
            public void onWeiboError(String msg) {
                error.invoke(msg);
            }
        });
    }

    /**
     * WB分享
     *
     * @param success
     * @param error
     */
    @ReactMethod
    public void shareWB(ReadableMap params, final Callback success, final Callback error) {
        additionType = 2;
        HashMap map = new HashMap();
        //必填参数
        if (params.hasKey("url"))
            map.put("url", params.getString("url"));
        //选填参数
        if (params.hasKey("title"))
            map.put("title", params.getString("title"));
        if (params.hasKey("desc"))
            map.put("desc", params.getString("desc"));
        if (params.hasKey("img"))
            map.put("img", params.getString("img"));

        WeiboApiBridge weiboApiBridge = WeiboApiBridge.getInstance(getCurrentActivity());
        weiboApiBridge.share(map, new WeiboShareListener() {
            @Override
            public void onWbShareSuccess() {
                success.invoke("分享成功");
            }

            @Override
            public void onWbShareCancel() {
                error.invoke("取消分享");
            }

            @Override
            public void onWbShareFail() {
                error.invoke("分享失败");
            }
        });
    }

    /**
     * Ali登陆
     *
     * @param success
     * @param error
     */
    @ReactMethod
    public void loginAli(String options, final Callback success, final Callback error) {
        // Alipay login leaves additionType unchanged, so whatever QQ or Weibo value it holds stays
        // in effect for onActivityResult.
        AliApiBridge aliApiBridge = AliApiBridge.getInstance(getCurrentActivity());
        aliApiBridge.doLogin(options, new AliListener() {
            @Override
            public void onAliSuccess(String result) {
                // The raw result is prefixed with "?" so it has the shape of a URL query before
                // URLParams.getURLParameters parses it; whatever that returns is serialized to a
                // JSON string for JavaScript.
                result = "?" + result;
                success.invoke(JSON.toJSONString(URLParams.getURLParameters(result)));
            }

            @Override
            public void onAliError(String errInfo) {
                error.invoke(errInfo);
            }
        });
    }

    /**
     * ali 支付
     *
     * @param params
     * @param success
     * @param error
     */
    @ReactMethod
    public void sendAliPayStrInfo(ReadableMap params, final Callback success, final Callback error) {
        AliApiBridge aliApiBridge = AliApiBridge.getInstance(getCurrentActivity());
        // The "info" entry holds the order string passed unchanged to the Alipay bridge; its
        // result string is handed straight to JavaScript.
        aliApiBridge.doPay(params.getString("info"), new AliListener() {

            @Override
            public void onAliSuccess(String result) {
                success.invoke(result);
            }

            @Override
            public void onAliError(String errInfo) {
                error.invoke(errInfo);

            }
        });
    }

    /**
     * 启动app更新
     *
     * @param params
     */
    @ReactMethod
    public void startUpdateApp(ReadableMap params) {
        try {
            //本地版本
            int versionCode = getCurrentActivity().getPackageManager().getPackageInfo(getCurrentActivity().getPackageName(), 0).versionCode;
            // The dialog appears only when the installed code is strictly lower, e.g. installed 12
            // and offered 13 shows it, while 13 against 13 does nothing.
            int versionNew = params.getInt("version");
            // Passing this as the listener is how VersionUtil later reaches scheduleChange to
            // start progress polling.
            if (versionCode < versionNew)
                VersionUtil.showUpDialog(getCurrentActivity(), this, params.getString("title"), params.getString("desc"), params.getBoolean("is_force_update"), params.getString("url"));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, nothing is shown and JavaScript is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the platform of the last QQ or Weibo login or share (additionType) gets the
        // result: 1 means QQ and 2 means Weibo. With 0, neither bridge is called.
        if (additionType == 1) {
            // The activity supplied with the result, not getCurrentActivity, is used to get the
            // bridge.
            TencentApiBridge tencentApiBridge = TencentApiBridge.getInstance(activity);
            tencentApiBridge.onActivityResult(requestCode, resultCode, data);
        }

        if (additionType == 2) {
            WeiboApiBridge weiboApiBridge = WeiboApiBridge.getInstance(activity);
            weiboApiBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only Weibo reacts to new intents; with additionType 0 or 1 the intent is ignored.
        if (additionType == 2) {
            WeiboApiBridge weiboApiBridge = WeiboApiBridge.getInstance(getCurrentActivity());
            weiboApiBridge.onNewIntent(intent);
        }
    }

    //********************************************************************************************
    //下载进度条相关
    private SeekBar seekBar;
    private DownLoadUtil downLoadUtil;
    /**
     * The DownloadManager id of the APK download whose progress is polled.
     */
    private long downId;
    /**
     * Public and not final, so a change takes effect at the next re-post of the polling message.
     */
    public static int PROGERSS_TIME = 2000;
    /**
     * The message code that the Handler built in the constructor responds to.
     */
    public static final int START_PROGERSS = 5991;
    private Handler myHandler;


    @Override
    public void scheduleChange(SeekBar seekBar, DownLoadUtil downLoadUtil, long downId) {
        // These three fields are shared with calculateProgerss. Each call posts a fresh
        // START_PROGERSS message, and each message re-posts itself, so every call starts its own
        // polling chain over the same fields.
        this.seekBar = seekBar;
        this.downLoadUtil = downLoadUtil;
        this.downId = downId;
        myHandler.sendEmptyMessage(START_PROGERSS);
    }

    private void calculateProgerss() {
        // Polling before scheduleChange has supplied a SeekBar and a DownLoadUtil is a no-op.
        if (seekBar == null || downLoadUtil == null)
            return;

        int[] bytesAndStatus = downLoadUtil.getBytesAndStatus(downId);
        // The array must have more than two elements; elements 0 and 1 form the ratio.
        if (bytesAndStatus == null || bytesAndStatus.length <= 2)
            return;
        // Element 0 over element 1 as a percentage, e.g. 512 of 2048 gives 25. Because of the 1.0
        // factor the division is in double: a zero divisor gives Infinity, cast to
        // Integer.MAX_VALUE, or NaN, cast to 0, instead of an exception.
        int progress = (int) (1.0 * bytesAndStatus[0] / bytesAndStatus[1] * 100);

        seekBar.setProgress(progress);
    }


    //获取AndroidMainfest配置文件<meta-data>字段值
    public static String getAppMetaData(Context context, String key) {
        // Returns null at once when there is no context or the key is null or empty.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is required, or ApplicationInfo.metaData is left null.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString returns null when the entry is not a String, e.g.
                        // purely numeric meta-data, which is stored as a number.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and the method returns null.
            e.printStackTrace();
        }

        return resultData;
    }
}

// Stand-in for React Native's ReactInstanceManager. React Native's bridge and JavaScript engine are
// native libraries for devices; this makes the app's context and its modules, and the shared
// OkHttp client with its disk cache, with no JavaScript behind them.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        OkHttpClientProvider.replaceOkHttpClient(OkHttpClientProvider.createClient(application));
        mReactContext = new ReactApplicationContext(application);
        mReactContext.createNativeModules(packages);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }
}

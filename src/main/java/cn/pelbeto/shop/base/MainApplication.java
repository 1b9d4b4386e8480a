/*
 * Application object that builds the React Native host with two packages: the app's own bridge
 * package and the popup-window package. It keeps a static reference to itself, which onCreate
 * sets. getBaseActivity reaches the current Activity through that host's React context, so it
 * needs a React context to have been created first.
 */
package cn.pelbeto.shop.base;

import android.app.Activity;
import android.app.Application;

import cn.pelbeto.shop.utils.ReactUtils.RXMReactPackage;

import com.calsavik.popupalertwindow.PopupAlertWindowPackage;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private static MainApplication instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new RXMReactPackage(),
                    new PopupAlertWindowPackage()
            );
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    //当前在前台的activity
    public Activity getBaseActivity() {
        // Goes through the current React context, so until one exists there is no context to ask
        // and the call cannot return an Activity.
        return mReactNativeHost.getReactInstanceManager().getCurrentReactContext().getCurrentActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null, so Toastutils and other users of getInstance
        // must not run before onCreate.
        instance = this;
        ImagePipelineFactory.initialize(this);
    }
}

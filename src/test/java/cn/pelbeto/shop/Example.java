package cn.pelbeto.shop;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelbeto.shop.base.MainApplication;

/**
 * The README's example, playing the JavaScript side: starts the app as Android does, then calls
 * NativeModules.RXMReactBridgeManager.getCurrentVersion(success, error) by module and method name,
 * and prints what the callback gets. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void getCurrentVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        NativeModule module = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("RXMReactBridgeManager");
        Callback success = args -> System.out.println("success: " + args[0]);
        Callback error = args -> System.out.println("error: " + args[0]);
        module.getClass().getMethod("getCurrentVersion", Callback.class, Callback.class).invoke(module, success, error);
    }
}

package cn.pelbeto.shop;

import static org.junit.Assert.assertSame;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelbeto.shop.base.MainApplication;
import cn.pelbeto.shop.utils.ReactUtils.RXMReactBridgeManager;

import com.calsavik.popupalertwindow.PopupAlertWindowModule;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsWithBothModulesOnTheResumedActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = MainApplication.getInstance();
        assertSame(app, activity.getApplication());
        ReactApplicationContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        assertSame(activity, context.getCurrentActivity());
        assertSame(RXMReactBridgeManager.class, context.getNativeModule("RXMReactBridgeManager").getClass());
        assertSame(PopupAlertWindowModule.class, context.getNativeModule("PopupAlertWindow").getClass());
        assertSame(activity, app.getBaseActivity());
    }
}

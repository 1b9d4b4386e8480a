/*
 * Checks that after start-up the application, the React context and the application's
 * base-activity getter all point at the one resumed activity, and that the bridge and popup
 * modules are registered under their JavaScript names.
 */
package cn.pelbeto.shop;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import cn.pelbeto.shop.base.MainApplication;

import com.calsavik.popupalertwindow.PopupAlertWindowModule;

public class StartTest extends AppTest {

    @Test
    public void appStartsWithBothModulesOnTheResumedActivity() {
        assertSame(MainApplication.getInstance(), activity.getApplication());
        assertSame(activity, reactContext.getCurrentActivity());
        assertSame(activity, MainApplication.getInstance().getBaseActivity());
        assertSame("RXMReactBridgeManager", bridge.getName());
        assertSame(PopupAlertWindowModule.class, reactContext.getNativeModule("PopupAlertWindow").getClass());
    }
}

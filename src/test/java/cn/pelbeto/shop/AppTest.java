/*
 * Base for the Robolectric tests. Before each test, it builds and resumes MainActivity, takes the
 * running React context from MainApplication, and looks up the bridge module by its registered
 * name. After each test it shuts down Fresco's pipeline, which the next setup initializes again
 * through MainApplication.onCreate. Subclasses read results from calls, which callback fills in
 * call order.
 */
package cn.pelbeto.shop;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.pelbeto.shop.base.MainApplication;
import cn.pelbeto.shop.utils.ReactUtils.RXMReactBridgeManager;

/** Starts the app as Android does, with MainActivity resumed, and records what the modules call back. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected ReactApplicationContext reactContext;
    protected RXMReactBridgeManager bridge;
    /**
     * Starts empty for each test, because JUnit makes a new instance for every test method.
     */
    protected final List<String> calls = new ArrayList<>();

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The module lookup below needs setup to have created a React context.
        reactContext = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // The cast ties the tests to the concrete class that RXMReactPackage registers under this
        // name.
        bridge = (RXMReactBridgeManager) reactContext.getNativeModule("RXMReactBridgeManager");
    }

    @After
    public void shutDownFresco() {
        ImagePipelineFactory.shutDown();
    }

    /** A JavaScript callback that records "name:first argument". */
    protected Callback callback(final String name) {
        // Only args[0] is kept, so extra arguments are dropped, and a call with no arguments
        // throws ArrayIndexOutOfBoundsException.
        return args -> calls.add(name + ":" + args[0]);
    }
}

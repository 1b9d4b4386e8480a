/*
 * Drives the popup module the way JavaScript would, with JavaOnlyMap options and recording
 * callbacks, then inspects the PopupWindow Robolectric saw last. It checks that a tap reports the
 * button's index once and closes the sheet. It also checks that a call from another thread shows
 * the sheet after the main looper runs, that cancel and style 1 close with no buttons and no
 * callback, and that the first missing option is reported.
 */
package cn.pelbeto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsavik.popupalertwindow.PopupAlertWindowModule;
import com.calsavik.popupalertwindow.R;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class PopupAlertWindowTest extends AppTest {

    private PopupWindow show(JavaOnlyMap options) {
        module().showPopupWindow(options, callback("tapped"), callback("error"));
        // Returns the most recent PopupWindow shown in the app, which is the one just opened when
        // the show ran on this thread.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private PopupAlertWindowModule module() {
        // Looked up by the name PopupAlertWindow, under which the module registers.
        return (PopupAlertWindowModule) reactContext.getNativeModule("PopupAlertWindow");
    }

    private void finishAnimations() {
        // Advances the main looper's clock by one second, so anything delayed on it, such as
        // closing animations, runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tappingAButtonGivesItsIndexAndClosesTheSheet() {
        // style is a Double because JavaScript numbers arrive as doubles; 0.0 shows the given
        // buttons.
        PopupWindow popup = show(JavaOnlyMap.of("title", "分享到", "cancel", "关闭", "style", 0.0,
                "buttons", JavaOnlyArray.of("微信", "QQ", "微博")));
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        ViewGroup buttons = content.findViewById(R.id.line_btns);
        assertEquals(3, buttons.getChildCount());
        assertEquals("QQ", ((TextView) buttons.getChildAt(1)).getText().toString());
        assertEquals("分享到", ((TextView) content.findViewById(R.id.bottomMessage)).getText().toString());
        assertEquals("关闭", ((TextView) content.findViewById(R.id.cancel)).getText().toString());

        // Clicking the second button must report its zero-based index, 1, not its label.
        buttons.getChildAt(1).performClick();
        finishAnimations();
        assertEquals(Arrays.asList("tapped:1"), calls);
        assertFalse(popup.isShowing());
    }

    @Test
    public void aTapAnswersOnceThoughItsLabelRepeatsOrItIsTappedAgain() {
        PopupWindow popup = show(JavaOnlyMap.of("title", "分享到", "cancel", "关闭", "style", 0.0,
                "buttons", JavaOnlyArray.of("微信", "QQ", "QQ")));
        // The labels at index 1 and 2 are both QQ, so the index, not the label, must identify the
        // button. The second click on the same view must add nothing.
        View qq = ((ViewGroup) popup.getContentView().findViewById(R.id.line_btns)).getChildAt(1);
        qq.performClick();
        qq.performClick();
        finishAnimations();
        assertEquals(Arrays.asList("tapped:1"), calls);
    }

    @Test
    public void aCallFromTheModulesThreadShowsTheSheetOnTheMainThread() throws Exception {
        // The module is called off the main thread, as React's module thread would call it. join
        // waits for the call, and idling the main looper then runs whatever it posted.
        Thread modulesThread = new Thread(() -> module().showPopupWindow(JavaOnlyMap.of("title", "提示", "cancel", "关闭",
                "style", 0.0, "buttons", JavaOnlyArray.of("微信")), callback("tapped"), callback("error")));
        modulesThread.start();
        modulesThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void cancelClosesWithoutACallbackAndStyleOneShowsNoButtons() {
        PopupWindow popup = show(JavaOnlyMap.of("title", "提示", "cancel", "关闭", "style", 1.0,
                "buttons", JavaOnlyArray.of("微信")));
        ViewGroup buttons = popup.getContentView().findViewById(R.id.line_btns);
        // Style 1.0 ignores the buttons list, so no button views are added even though one label
        // was given.
        assertEquals(0, buttons.getChildCount());

        popup.getContentView().findViewById(R.id.cancel).performClick();
        finishAnimations();
        assertFalse(popup.isShowing());
        // Cancel produces neither the tapped callback nor the error callback.
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void theFirstMissingOptionGivesItsError() {
        module().showPopupWindow(JavaOnlyMap.of("title", "提示", "style", 0.0), callback("tapped"), callback("error"));
        // Only the first missing option is reported, here cancel, even though buttons is missing
        // too. The error text is the option name followed by " is null", and tapped is never
        // called.
        assertEquals(Arrays.asList("error:cancel is null"), calls);
    }
}

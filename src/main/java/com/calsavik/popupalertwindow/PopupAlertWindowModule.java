/*
 * Exposes to React Native, under the name PopupAlertWindow, one method that shows the popup from a
 * JavaScript options map. showPopupWindow checks the activity and required keys in a fixed order
 * and reports only the first problem through the error callback. When all are present,
 * setAlertOptions copies the map into a PopupAlertOptions and wraps the success callback as the
 * window's listener. showAlertWindow then builds and shows the window on the UI thread. The
 * success callback receives the tapped button's index; cancelling calls neither callback.
 */
package com.calsavik.popupalertwindow;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;

public class PopupAlertWindowModule extends ReactContextBaseJavaModule {
  private static final String REACT_CLASS = "PopupAlertWindow";

  private static final String ERR_ACTIVITY_IS_NULL = "activity is null";
  private static final String ERR_OPTIONS_IS_NULL = "options must be not null";
  private static final String ERR_OPTION_TITLE_IS_NULL = "title is null";
  private static final String ERR_OPTION_CANCEL_IS_NULL = "cancel is null";
  private static final String ERR_OPTION_MESSAGE_IS_NULL = "message is null";
  private static final String ERR_OPTION_TYPE_IS_NULL = "type is null";
  private static final String ERR_OPTION_BUTTONS_IS_NULL = "buttons is null";

  private static final String KEY_TITLE = "title";
  private static final String KEY_CANCEL = "cancel";
  private static final String KEY_MESSAGE = "message";
  /**
   * JavaScript passes the window type under the key "style", read as an int: 0 lists the buttons,
   * 1 shows none.
   */
  private static final String KEY_TYPE = "style";
  private static final String KEY_BUTTONS = "buttons";

  public PopupAlertWindowModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @ReactMethod
  public void showPopupWindow(final ReadableMap options, final Callback callback, final Callback callErrorBack) {
    Activity activity = getCurrentActivity();
    // With a null success callback nothing is checked or shown and no error is reported. The
    // message key is optional, so it has no check here.
    if (callback != null) {
      if (activity == null) callErrorBack.invoke(ERR_ACTIVITY_IS_NULL);
      else if (options == null) callErrorBack.invoke(ERR_OPTIONS_IS_NULL);
      else if (!options.hasKey(KEY_TITLE)) callErrorBack.invoke(ERR_OPTION_TITLE_IS_NULL);
      else if (!options.hasKey(KEY_CANCEL)) callErrorBack.invoke(ERR_OPTION_CANCEL_IS_NULL);
      else if (!options.hasKey(KEY_TYPE)) callErrorBack.invoke(ERR_OPTION_TYPE_IS_NULL);
      else if (!options.hasKey(KEY_BUTTONS)) callErrorBack.invoke(ERR_OPTION_BUTTONS_IS_NULL);
      else setAlertOptions(options, callback);
    }
  }

  private void setAlertOptions(ReadableMap readableMap, final Callback callback) {
    PopupAlertOptions options = new PopupAlertOptions();
    PopupAlertWindow.onClickListener listener = new PopupAlertWindow.onClickListener() {
      @Override
      public void onClickButtonIndex(Integer buttonAt) {
        // The window clears its listener after the first call, so this invokes the bridge callback
        // at most once, which React Native requires of a callback.
        callback.invoke(buttonAt);
      }
    };
    ArrayList<String> buttons = new ArrayList<>();
    // Each array element is read as a string and appended in order, so a label's index here is the
    // index later reported to JavaScript.
    for (int i = 0; i < readableMap.getArray(KEY_BUTTONS).size(); i++) {
      buttons.add(readableMap.getArray(KEY_BUTTONS).getString(i));
    }
    options.setActivity(getCurrentActivity());
    options.setButtons(buttons);
    options.setCancel(readableMap.getString(KEY_CANCEL));
    if (readableMap.hasKey(KEY_MESSAGE)) {
      options.setMessage(readableMap.getString(KEY_MESSAGE));
    }
    options.setTitle(readableMap.getString(KEY_TITLE));
    // getInt needs "style" to hold a number, just as cancel and title must hold strings.
    options.setType(readableMap.getInt(KEY_TYPE));
    options.setListener(listener);

    showAlertWindow(options);
  }

  private void showAlertWindow(final PopupAlertOptions options) {
    // Bridge methods run on the native modules thread; views are built and shown on the UI thread.
    options.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        PopupAlertWindow window = new PopupAlertWindow(options);
        window.showView();
      }
    });
  }
}

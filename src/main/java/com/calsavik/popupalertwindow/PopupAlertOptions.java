/*
 * Plain holder with a getter and setter for each field, except message, which can only be set. It
 * checks nothing, so each value is whatever was last stored, or null or 0 until then.
 */
package com.calsavik.popupalertwindow;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The values that PopupAlertWindowModule reads from JavaScript and PopupAlertWindow shows.
 */
public class PopupAlertOptions {
  /**
   * The Activity the window appears over and the listener told about taps. Both are kept exactly
   * as the caller gives them.
   */
  private Activity activity;
  private PopupAlertWindow.onClickListener listener;
  private ArrayList<String> buttons;
  private String cancel;
  private String message;
  private String title;
  private int type;

  public Activity getActivity() {
    return activity;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public PopupAlertWindow.onClickListener getListener() {
    return listener;
  }

  public void setListener(PopupAlertWindow.onClickListener listener) {
    this.listener = listener;
  }

  public ArrayList<String> getButtons() {
    return buttons;
  }

  public void setButtons(ArrayList<String> buttons) {
    this.buttons = buttons;
  }

  public String getCancel() {
    return cancel;
  }

  public void setCancel(String cancel) {
    this.cancel = cancel;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}

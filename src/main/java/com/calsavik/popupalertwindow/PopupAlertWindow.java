/*
 * Builds and shows a full-screen popup whose content panel slides up from the bottom, listing
 * caller-supplied button labels above a cancel row. The constructor takes the activity, labels,
 * listener and texts from an options object, inflates the layout for the chosen type, starts the
 * entry animations and configures the window. showView then attaches it to the activity's root
 * view. A tap on a label goes to the listener once, as that label's position in the list, and
 * dismissView plays an exit animation on the panel and closes the window only when that animation
 * ends. A tap on cancel closes it without notifying the listener.
 */
package com.calsavik.popupalertwindow;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PopupAlertWindow extends PopupWindow implements View.OnClickListener {
  /**
   * Receives the zero-based position in the label list of the row the user tapped.
   */
  interface onClickListener {
    void onClickButtonIndex(Integer selectedIndex);
  }

  private Activity activity;
  private onClickListener listener;
  private ArrayList<String> buttons;
  /**
   * The panel that slides in and out; assigned once in the constructor and reused by dismissView
   * for the exit animation.
   */
  private final RelativeLayout ll_popup;
  private TextView cancel;

  public PopupAlertWindow(PopupAlertOptions options){
    this.activity = options.getActivity();
    this.listener = options.getListener();
    this.buttons = options.getButtons();

    View view = null;

    // Type 0 adds one row per label; type 1 inflates the same layout with no rows, leaving only
    // the title and the cancel row.
    switch (options.getType()) {
      case 0:
        view = initBottom();
        break;

      case 1:
        view = initCenter();
        break;

      default:
        break;
    }

    // The whole view fades in while the panel is pushed up by its own animation, so backdrop and
    // panel animate together.
    view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_ins));

    cancel = view.findViewById(R.id.cancel);
    if (options.getCancel() != null) {
      cancel.setText(options.getCancel());
    }

    TextView bottomMessage = view.findViewById(R.id.bottomMessage);
    // The title text goes into the bottomMessage view; a null title leaves the layout's own text
    // in place.
    if (options.getTitle() != null) {
      bottomMessage.setText(options.getTitle());
    }

    cancel.setOnClickListener(this);
    ll_popup = view.findViewById(R.id.content_window);
    ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in_2));
    ColorDrawable dw = new ColorDrawable(Color.parseColor("#50000000"));
    this.setBackgroundDrawable(dw);
    // Matching the parent in both directions lets the background drawable fill the screen around
    // the panel. Focusable and outside-touchable let the back key and taps outside the content
    // close the window.
    this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
    this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
    this.setFocusable(true);
    this.setOutsideTouchable(true);
    this.setContentView(view);
  }

  private View initCenter() {
    return LayoutInflater.from(activity).inflate(R.layout.popup_window_bottom, null);
  }

  private View initBottom() {
    View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_bottom, null);
    LinearLayout line_btn = view.findViewById(R.id.line_btns);
    // Rows are added in list order, so a row's position in the container matches its label's
    // index; labels [A, B] put A at index 0.
    for (int i = 0; i < buttons.size(); i++) {
      String content = buttons.get(i);
      View item = initItem(content);
      line_btn.addView(item);
    }

    return view;
  }

  private View initItem(String content) {
    //放回这个view
    View view = LayoutInflater.from(activity).inflate(R.layout.popup_item_bottom, null);

    TextView tv = view.findViewById(R.id.content);
    tv.setTextColor(activity.getResources().getColor(R.color.text_title_color));
    // Every row's text view shares this window's click handler, and onClick tells rows from cancel
    // by view id.
    tv.setOnClickListener(this);
    tv.setText(content);

    return view;
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.cancel) {
      dismissView();
    } else {
      if (listener == null) return;
      // Only cancel and the row text views are given this listener, so any view reaching here is a
      // row TextView.
      TextView tv = (TextView) view;
      // The index is found by matching the tapped text against the labels, and the first match is
      // given. The listener fires once: later taps, while the panel slides out, do nothing.
      for(int i = 0; i < buttons.size(); i++) {
        String btnTxt = buttons.get(i);
        if (btnTxt.equals(tv.getText().toString())) {
          listener.onClickButtonIndex(i);
          listener = null;
          dismissView();
          break;
        }
      }
    }
  }

  public void dismissView() {
    //添加动画
    Animation animation_push_bottom_out = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out);
    animation_push_bottom_out.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }
      @Override
      public void onAnimationEnd(Animation animation) {
        //动画结束
        dismiss();
      }
      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    // dismiss runs from onAnimationEnd, so the panel finishes sliding out before the window is
    // removed; calling dismiss right away would cut the animation short.
    ll_popup.startAnimation(animation_push_bottom_out);
  }

  public void showView() {
    //存在虚拟按钮时向上偏移导航栏高度
    final View parent = getRootView(activity);
    // When isOffset reports a navigation bar, its height is passed as the y offset, negated, so
    // the panel clears the bar.
    if (!isOffset()) {
      this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    } else {
      this.showAtLocation(parent, Gravity.BOTTOM, 0, -getNavigationBarHeight());
    }
    this.showAtLocation(parent, Gravity.BOTTOM, 0, -getNavigationBarHeight());
  }

  //获取当前页面的所有父布局
  private static View getRootView(Activity context) {
    return ((ViewGroup)
      context.findViewById(android.R.id.content)).getChildAt(0);
  }
  private int getNavigationBarHeight() {
    Resources resources = activity.getResources();
    // Looks up the platform's navigation_bar_height dimen by name; if it is absent the id is 0 and
    // getDimensionPixelSize throws Resources.NotFoundException.
    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
    return resources.getDimensionPixelSize(resourceId);
  }
  //判断当前时候存在虚拟按钮
  public boolean isOffset() {
    // For example, a decor view 2340 px tall with display metrics of 2214 px gives true, so
    // showView applies the navigation bar offset.
    return getDecorViewHeight() > getScreenHeight();
  }
  //获取当前页面内容的高度值
  public int getDecorViewHeight() {
    return activity.getWindow().getDecorView().getHeight();
  }
  //获取手机屏幕的高度
  public int getScreenHeight() {
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager()
      .getDefaultDisplay().getMetrics(dm);
    return dm.heightPixels;
  }
}

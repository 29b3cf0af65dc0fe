/*
 * Wires two views of a HomeFragment layout, tv_searchGoods and rl_message, so that a click on
 * either calls the fragment's onClick with the clicked view. The constructor finds each view under
 * the given source view and keeps it, so unbind can later detach the listener. unbind can run only
 * once.
 */
package com.bradavia.cywl.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavia.cywl.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view_tv_searchGoods;

  private View view_rl_message;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and the string names what needed the
    // view for that error message.
    view = Utils.findRequiredView(source, R.id.tv_searchGoods, "method 'onClick'");
    view_tv_searchGoods = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'onClick'");
    view_rl_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is nulled on the first call, a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view_tv_searchGoods.setOnClickListener(null);
    view_tv_searchGoods = null;
    view_rl_message.setOnClickListener(null);
    view_rl_message = null;
  }
}

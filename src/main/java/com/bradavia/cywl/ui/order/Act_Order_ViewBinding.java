/*
 * Binds Act_Order's three package-visible view fields by looking up their ids under a root view,
 * by default the window's decor view. unbind sets those fields back to null.
 */
package com.bradavia.cywl.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradavia.cywl.R;

public class Act_Order_ViewBinding implements Unbinder {
  private Act_Order target;

  @UiThread
  public Act_Order_ViewBinding(Act_Order target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_Order_ViewBinding(Act_Order target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is of
    // another type, so act_order must contain all three views.
    target.et_orderNo = Utils.findRequiredViewAsType(source, R.id.et_orderNo, "field 'et_orderNo'", EditText.class);
    target.rcv_order = Utils.findRequiredViewAsType(source, R.id.rcv_order, "field 'rcv_order'", RecyclerView.class);
    target.ll_noFind = Utils.findRequiredViewAsType(source, R.id.ll_noFind, "field 'll_noFind'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Act_Order target = this.target;
    // A second call to unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_orderNo = null;
    target.rcv_order = null;
    target.ll_noFind = null;
  }
}

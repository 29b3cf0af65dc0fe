/*
 * Routes clicks on four views of an Act_GoodsDetail screen (tv_loadDetail, iv_goodsPic, tv_toCart
 * and tv_collectGoods) to the activity's single onClick, which must tell them apart by the view
 * passed in. The one-argument constructor searches the activity's window decor view. The
 * two-argument constructor searches any given root. Each found view is held in a field only so
 * unbind can clear its listener, and no view is written into the activity.
 */
package com.bradavia.cywl.ui.goodsdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavia.cywl.R;

public class Act_GoodsDetail_ViewBinding implements Unbinder {
  private Act_GoodsDetail target;

  private View view_tv_loadDetail;

  private View view_iv_goodsPic;

  private View view_tv_toCart;

  private View view_tv_collectGoods;

  @UiThread
  public Act_GoodsDetail_ViewBinding(Act_GoodsDetail target) {
    // The decor view is the window's top view, so any id in the content layout is found from it.
    // The activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act_GoodsDetail_ViewBinding(final Act_GoodsDetail target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_loadDetail, "method 'onClick'");
    view_tv_loadDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_goodsPic, "method 'onClick'");
    view_iv_goodsPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toCart, "method 'onClick'");
    view_tv_toCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collectGoods, "method 'onClick'");
    view_tv_collectGoods = view;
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
    // The null check must come first, so that a repeated call fails before it touches view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view_tv_loadDetail.setOnClickListener(null);
    view_tv_loadDetail = null;
    view_iv_goodsPic.setOnClickListener(null);
    view_iv_goodsPic = null;
    view_tv_toCart.setOnClickListener(null);
    view_tv_toCart = null;
    view_tv_collectGoods.setOnClickListener(null);
    view_tv_collectGoods = null;
  }
}

/*
 * Connects the login screen's layout to a LoginAct. Nine views forward clicks to the activity's
 * single onClick, and nine views are written straight into fields of the activity; four views do
 * both. A lookup throws, naming the field or method, when an id is missing or a view has the wrong
 * type. unbind reverses both halves: it clears the activity's fields and detaches every listener,
 * and it can run only once.
 */
package com.bradavia.cywl.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradavia.cywl.R;

public class LoginAct_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null here marks the binding as already released.
   */
  private LoginAct target;

  /**
   * These fields exist only so unbind can remove each listener. They are separate from the
   * activity's own fields, even where both point at the same view.
   */
  private View viewtvforget;
  private View viewivmoreUser;
  private View viewllpassBottom;
  private View viewtvregister;
  private View viewllupdata;
  private View viewivshowPass;
  private View viewlltopRight;
  private View viewbtnlogin;
  private View viewtvuserAgreement;

  @UiThread
  public LoginAct_ViewBinding(LoginAct target) {
    // This searches from the decor view, so the activity's content must be set before it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAct_ViewBinding(final LoginAct target, View source) {
    this.target = target;

    View view;
    // Views bound only for clicks are not stored in the activity, which sees them only as the
    // argument to onClick.
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
    viewtvforget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names both uses, so a missing id reports the field and the method together.
    view = Utils.findRequiredView(source, R.id.iv_moreUser, "field 'iv_moreUser' and method 'onClick'");
    // castView checks that the found view is an ImageView and fails with the field name if not.
    // The check happens before the listener is attached.
    target.iv_moreUser = Utils.castView(view, R.id.iv_moreUser, "field 'iv_moreUser'", ImageView.class);
    viewivmoreUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_passBottom, "field 'll_passBottom' and method 'onClick'");
    target.ll_passBottom = Utils.castView(view, R.id.ll_passBottom, "field 'll_passBottom'", LinearLayout.class);
    viewllpassBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    viewtvregister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_updata, "method 'onClick'");
    viewllupdata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_showPass, "field 'iv_showPass' and method 'onClick'");
    target.iv_showPass = Utils.castView(view, R.id.iv_showPass, "field 'iv_showPass'", ImageView.class);
    viewivshowPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topRight, "method 'onClick'");
    viewlltopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewbtnlogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userAgreement, "method 'onClick'");
    viewtvuserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only stored and get no listener here. Clicks go to ll_topRight and
    // tv_userAgreement, while the fields hold tv_topRight and ll_userAgreement.
    target.rcy_login = Utils.findRequiredViewAsType(source, R.id.rcy_login, "field 'rcy_login'", RecyclerView.class);
    target.tv_topRight = Utils.findRequiredViewAsType(source, R.id.tv_topRight, "field 'tv_topRight'", TextView.class);
    target.tv_versionsNo = Utils.findRequiredViewAsType(source, R.id.tv_versionsNo, "field 'tv_versionsNo'", TextView.class);
    target.ll_userAgreement = Utils.findRequiredViewAsType(source, R.id.ll_userAgreement, "field 'll_userAgreement'", LinearLayout.class);
    target.cb_read = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cb_read'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so the activity's fields can still be reached after the
    // binding's own reference is dropped.
    LoginAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the activity's view fields nulled, any later use of them fails with a
    // NullPointerException instead of reaching a detached view.
    target.iv_moreUser = null;
    target.rcy_login = null;
    target.iv_showPass = null;
    target.btn_login = null;
    target.ll_passBottom = null;
    target.tv_topRight = null;
    target.tv_versionsNo = null;
    target.ll_userAgreement = null;
    target.cb_read = null;

    // Removing the listeners stops clicks from reaching the activity through the reference the
    // listeners captured. Nulling this.target alone would not stop them.
    viewtvforget.setOnClickListener(null);
    viewtvforget = null;
    viewivmoreUser.setOnClickListener(null);
    viewivmoreUser = null;
    viewllpassBottom.setOnClickListener(null);
    viewllpassBottom = null;
    viewtvregister.setOnClickListener(null);
    viewtvregister = null;
    viewllupdata.setOnClickListener(null);
    viewllupdata = null;
    viewivshowPass.setOnClickListener(null);
    viewivshowPass = null;
    viewlltopRight.setOnClickListener(null);
    viewlltopRight = null;
    viewbtnlogin.setOnClickListener(null);
    viewbtnlogin = null;
    viewtvuserAgreement.setOnClickListener(null);
    viewtvuserAgreement = null;
  }
}

/*
 * Wires a LoginActivity's txt_qq and txt_wx views to one shared onViewClicked handler with Butter
 * Knife. Each view it finds is kept in a field so that unbind can detach its listener. No view is
 * stored into the activity itself.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131231170;

  private View view2131231185;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so the layout must contain both
    // views.
    view = Utils.findRequiredView(source, R.id.txt_qq, "method 'onViewClicked'");
    view2131231170 = view;
    // The debouncing listener ignores a rapid repeat click, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_wx, "method 'onViewClicked'");
    view2131231185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes both listeners and drops the view references, so this binding no longer holds the
    // activity's views.
    view2131231170.setOnClickListener(null);
    view2131231170 = null;
    view2131231185.setOnClickListener(null);
    view2131231185 = null;
  }
}

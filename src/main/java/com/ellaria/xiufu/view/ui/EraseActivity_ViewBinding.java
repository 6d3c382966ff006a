/*
 * Butter Knife binder for EraseActivity. The constructor looks up the title, the right-hand text
 * and the erase view in the given root, and routes clicks on txt_right and txt_back to
 * onViewClicked. unbind clears those fields and listeners so the activity's views are no longer
 * held here.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.util.PicFingerToTest;

public class EraseActivity_ViewBinding implements Unbinder {
  private EraseActivity target;

  private View txtBackView;

  private View txtRightView;

  @UiThread
  public EraseActivity_ViewBinding(EraseActivity target) {
    // The one-argument form binds against the activity's whole window decor view, so every id is
    // searched in the full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EraseActivity_ViewBinding(final EraseActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // txt_right is both a bound field and a click source, so it is found once as a plain View,
    // then cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    txtRightView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap on 完成 runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.eraseImg = Utils.findRequiredViewAsType(source, R.id.erase_img, "field 'eraseImg'", PicFingerToTest.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EraseActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtRight = null;
    target.eraseImg = null;

    txtRightView.setOnClickListener(null);
    txtRightView = null;
    txtBackView.setOnClickListener(null);
    txtBackView = null;
  }
}

/*
 * Connects BanShenDemoActivity's txtTitle field and three click targets to views found under a
 * root view, and later undoes the connection. The constructor looks up each view by id and stores
 * txt_back, sel_pic and txt_set so that unbind can clear their listeners. Each click reaches
 * onViewClicked through Butter Knife's DebouncingOnClickListener, which drops rapid repeat clicks.
 * unbind nulls target first, so it can run only once, and a second call throws
 * IllegalStateException.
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

public class BanShenDemoActivity_ViewBinding implements Unbinder {
  private BanShenDemoActivity target;

  private View view2131231143;

  private View view2131231064;

  private View view2131231174;

  @UiThread
  public BanShenDemoActivity_ViewBinding(BanShenDemoActivity target) {
    // When no root view is given, the views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BanShenDemoActivity_ViewBinding(final BanShenDemoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires its id to be present. The quoted text names the field or method in the
    // error raised when the layout lacks that id.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_pic, "method 'onViewClicked'");
    view2131231064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_set, "method 'onViewClicked'");
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BanShenDemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;

    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
  }
}

/*
 * Looks up MyOrderOneActivity's six views by id and stores them in its fields, wires the back view
 * to onViewClicked, and undoes all of it in unbind. The one-argument constructor searches from the
 * window's decor view, so the layout must already be set. Each required lookup throws if the id is
 * missing or the view has a different type.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ellaria.xiufu.R;

public class MyOrderOneActivity_ViewBinding implements Unbinder {
  private MyOrderOneActivity target;

  /**
   * The back view is kept here so that unbind can remove its click listener.
   */
  private View view7f0801a7;

  @UiThread
  public MyOrderOneActivity_ViewBinding(MyOrderOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderOneActivity_ViewBinding(final MyOrderOneActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.kt_btn = Utils.findRequiredViewAsType(source, R.id.kt_btn, "field 'kt_btn'", Button.class);
    target.hb_btn = Utils.findRequiredViewAsType(source, R.id.hb_btn, "field 'hb_btn'", Button.class);
    target.zjz_btn = Utils.findRequiredViewAsType(source, R.id.zjz_btn, "field 'zjz_btn'", Button.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view7f0801a7 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the next frame, so a
    // double tap on back calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderOneActivity target = this.target;
    // unbind may run only once. Clearing target before the fields makes a second call fail at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.recyclerview = null;
    target.refresh = null;
    target.kt_btn = null;
    target.hb_btn = null;
    target.zjz_btn = null;

    // The listener is removed so the back view no longer holds a reference to the activity.
    view7f0801a7.setOnClickListener(null);
    view7f0801a7 = null;
  }
}

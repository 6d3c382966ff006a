/*
 * Looks up NewsDetailActivity's five text views and one image view by id and stores them in its
 * fields, wires the back view to onViewClicked, and clears everything in unbind. The one-argument
 * constructor searches from the window's decor view, so the layout must already be set. Each
 * required lookup throws if the id is missing or the view has a different type.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  /**
   * The back view is kept here so that unbind can remove its click listener.
   */
  private View view7f0801a7;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.titleOne = Utils.findRequiredViewAsType(source, R.id.titleOne, "field 'titleOne'", TextView.class);
    target.readDataV = Utils.findRequiredViewAsType(source, R.id.read_data_v, "field 'readDataV'", TextView.class);
    target.readSmallTitle = Utils.findRequiredViewAsType(source, R.id.read_small_title, "field 'readSmallTitle'", TextView.class);
    target.readImg = Utils.findRequiredViewAsType(source, R.id.read_img, "field 'readImg'", ImageView.class);
    target.readContent = Utils.findRequiredViewAsType(source, R.id.read_content, "field 'readContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view7f0801a7 = view;
    // Repeat taps before the next frame are ignored, so onViewClicked and its finish run once per
    // burst.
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
    NewsDetailActivity target = this.target;
    // A second unbind throws here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.titleOne = null;
    target.readDataV = null;
    target.readSmallTitle = null;
    target.readImg = null;
    target.readContent = null;

    // Removing the listener stops the back view from keeping the activity reachable.
    view7f0801a7.setOnClickListener(null);
    view7f0801a7 = null;
  }
}

/*
 * Butter Knife binder for KoutuPhotoActivity. It finds the title, image and list views in the root
 * and sends clicks on txt_back and txt_work to onViewClicked. unbind nulls those fields and drops
 * both listeners.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class KoutuPhotoActivity_ViewBinding implements Unbinder {
  private KoutuPhotoActivity target;

  private View txtBackView;

  private View txtWorkView;

  @UiThread
  public KoutuPhotoActivity_ViewBinding(KoutuPhotoActivity target) {
    // Binds from the window's decor view, so every id is looked up in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KoutuPhotoActivity_ViewBinding(final KoutuPhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same local view is reused here; txtWorkView keeps this second view so unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.txt_work, "method 'onViewClicked'");
    txtWorkView = view;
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
    KoutuPhotoActivity target = this.target;
    // Guards against a second unbind, which would otherwise work on fields that are already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.img = null;
    target.recyclerview = null;

    txtBackView.setOnClickListener(null);
    txtBackView = null;
    txtWorkView.setOnClickListener(null);
    txtWorkView = null;
  }
}

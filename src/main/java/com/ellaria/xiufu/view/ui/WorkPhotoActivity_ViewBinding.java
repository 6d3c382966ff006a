/*
 * Connects WorkPhotoActivity to its layout. The constructor looks up each annotated view by id,
 * stores it in the matching field, and routes clicks on txt_back, sel_pic, txt_set and txt_huan to
 * onViewClicked. unbind reverses this by clearing the fields and listeners, and it may run only
 * once per instance.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

import uk.co.senab.photoview.PhotoView;

public class WorkPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null means the binding has already been
   * released.
   */
  private WorkPhotoActivity target;

  /**
   * Held only so unbind can detach this view's click listener; the other three view fields play
   * the same role for one clickable view each.
   */
  private View view2131231143;

  private View view2131231064;

  private View view2131231174;

  private View view2131231157;

  @UiThread
  public WorkPhotoActivity_ViewBinding(WorkPhotoActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkPhotoActivity_ViewBinding(final WorkPhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given field description when the id is absent or the
    // view has another type, so layout types and field types must agree.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", PhotoView.class);
    target.recyColor = Utils.findRequiredViewAsType(source, R.id.recy_color, "field 'recyColor'", RecyclerView.class);
    target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
    target.llHuanzhuan = Utils.findRequiredViewAsType(source, R.id.ll_huanzhuan, "field 'llHuanzhuan'", RecyclerView.class);
    target.imgCloth = Utils.findRequiredViewAsType(source, R.id.img_cloth, "field 'imgCloth'", PhotoView.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231143 = view;
    // The debouncing listener keeps a burst of rapid taps from reaching onViewClicked repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_pic, "method 'onViewClicked'");
    view2131231064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_set, "method 'onViewClicked'");
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_huan, "method 'onViewClicked'");
    view2131231157 = view;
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
    WorkPhotoActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.img = null;
    target.recyColor = null;
    target.llPaiban = null;
    target.llHuanzhuan = null;
    target.imgCloth = null;
    target.txtRight = null;

    // Detaching listeners drops the views' references to this binding's target activity.
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
    view2131231157.setOnClickListener(null);
    view2131231157 = null;
  }
}

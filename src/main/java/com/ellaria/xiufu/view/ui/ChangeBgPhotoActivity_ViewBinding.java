/*
 * Connects ChangeBgPhotoActivity to its layout. The constructor assigns six views to the
 * activity's fields and gives four views click listeners that all forward to onViewClicked,
 * keeping those views so unbind can detach them. unbind clears every field and listener once, and
 * a second call throws IllegalStateException.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class ChangeBgPhotoActivity_ViewBinding implements Unbinder {
  private ChangeBgPhotoActivity target;

  private View view2131231183;

  private View view2131231174;

  private View view2131231143;

  private View view2131231064;

  @UiThread
  public ChangeBgPhotoActivity_ViewBinding(ChangeBgPhotoActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBgPhotoActivity_ViewBinding(final ChangeBgPhotoActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws at once; the quoted field name is used in
    // that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img'", MyImageView.class);
    target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban2, "field 'llPaiban'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'rbOne'", RadioButton.class);
    target.rbFf = Utils.findRequiredViewAsType(source, R.id.rb_ff, "field 'rbFf'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231143 = view;
    // All four listeners call the same method, which tells them apart by view id.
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
    view = Utils.findRequiredView(source, R.id.txt_wenzi, "method 'onViewClicked'");
    view2131231183 = view;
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
    ChangeBgPhotoActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails fast instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.img = null;
    target.llPaiban = null;
    target.recyclerview = null;
    target.rbOne = null;
    target.rbFf = null;

    // Removing the listeners drops their references to the activity so the views no longer call
    // into it.
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231183.setOnClickListener(null);
    view2131231183 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
  }
}

/*
 * Binds the views of ChangeColorZhenJianZhaoActivity's layout into its fields and routes clicks on
 * five views to its onViewClicked, in ButterKnife's generated form. Construction fails on the
 * first view that is missing or of another type. unbind clears both fields and listeners and
 * throws on a repeat call.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class ChangeColorZhenJianZhaoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private ChangeColorZhenJianZhaoActivity target;

  /**
   * These five references exist only so unbind can take off the listeners the constructor set.
   */
  private View txtBackView;

  private View txtRightView;

  private View selPicView;

  private View txtSetView;

  private View txtTuView;

  @UiThread
  public ChangeColorZhenJianZhaoActivity_ViewBinding(ChangeColorZhenJianZhaoActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeColorZhenJianZhaoActivity_ViewBinding(final ChangeColorZhenJianZhaoActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text appears only in the exception thrown when txt_title is missing or is not a
    // TextView.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // txt_right is wanted as a field and as a click target, so it is looked up once and then cast,
    // and the uncast view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    txtRightView = view;
    // Debouncing ignores clicks that arrive before the main thread re-enables clicks, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img is bound from the id img2 and must be a MyImageView, as imgCloth must be.
    target.img = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img'", MyImageView.class);
    target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
    target.recyColor = Utils.findRequiredViewAsType(source, R.id.recy_color, "field 'recyColor'", RecyclerView.class);
    target.imgCloth = Utils.findRequiredViewAsType(source, R.id.img_cloth, "field 'imgCloth'", MyImageView.class);
    target.rbPic = Utils.findRequiredViewAsType(source, R.id.rb_pic, "field 'rbPic'", RadioButton.class);
    target.rbCloth = Utils.findRequiredViewAsType(source, R.id.rb_cloth, "field 'rbCloth'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // The declared types ignore the prefixes: llMeiYaa must be a RelativeLayout, llMeiyan and
    // llHuanzhuan RecyclerViews.
    target.llMeiYaa = Utils.findRequiredViewAsType(source, R.id.ll_meiyaa, "field 'llMeiYaa'", RelativeLayout.class);
    target.rgCheck = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'rgCheck'", RadioGroup.class);
    target.llMeiyan = Utils.findRequiredViewAsType(source, R.id.ll_meiyan, "field 'llMeiyan'", RecyclerView.class);
    target.llHuanzhuan = Utils.findRequiredViewAsType(source, R.id.ll_huanzhuan, "field 'llHuanzhuan'", RecyclerView.class);
    target.txt_tip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txt_tip'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_my, "field 'seekBar'", SeekBar.class);
    // The next four views are click targets only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_pic, "method 'onViewClicked'");
    selPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_set, "method 'onViewClicked'");
    txtSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tu, "method 'onViewClicked'");
    txtTuView = view;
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
    ChangeColorZhenJianZhaoActivity target = this.target;
    // This check throws before anything is cleared, so a repeated unbind changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to the views once unbound.
    target.txtTitle = null;
    target.txtRight = null;
    target.img = null;
    target.llPaiban = null;
    target.recyColor = null;
    target.imgCloth = null;
    target.rbPic = null;
    target.rbCloth = null;
    target.rg = null;
    target.llMeiYaa = null;
    target.rgCheck = null;
    target.llMeiyan = null;
    target.llHuanzhuan = null;
    target.txt_tip = null;
    target.seekBar = null;

    // Each listener captures target, so detaching them cuts the views' path back to the activity.
    txtBackView.setOnClickListener(null);
    txtBackView = null;
    txtRightView.setOnClickListener(null);
    txtRightView = null;
    selPicView.setOnClickListener(null);
    selPicView = null;
    txtSetView.setOnClickListener(null);
    txtSetView = null;
    txtTuView.setOnClickListener(null);
    txtTuView = null;
  }
}

/*
 * Binds DealZhenJianZhaoActivity's layout in ButterKnife's generated form: 23 views go into
 * activity fields and six views send clicks to onViewClicked. The constructor throws on the first
 * id that is missing or bound to an unexpected type. unbind nulls all 23 fields, detaches all six
 * listeners, and throws if called twice.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.ellaria.xiufu.util.PicFingerToTest;

public class DealZhenJianZhaoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the binding is already
   * released.
   */
  private DealZhenJianZhaoActivity target;

  /**
   * These six references exist only so unbind can clear the listeners it set.
   */
  private View txtBackView;

  private View txtSetView;

  private View txtSaveView;

  private View txtTuView;

  private View txtOkView;

  private View selPicView;

  @UiThread
  public DealZhenJianZhaoActivity_ViewBinding(DealZhenJianZhaoActivity target) {
    // Using the decor view searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DealZhenJianZhaoActivity_ViewBinding(final DealZhenJianZhaoActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // Unlike the other bindings' txt_right, this one is a field only, so this binding sends no tap
    // on it to onViewClicked.
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    // img and imgCloth must be MyImageView instances; img comes from the id img2.
    target.img = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img'", MyImageView.class);
    target.recyColor = Utils.findRequiredViewAsType(source, R.id.recy_color, "field 'recyColor'", RecyclerView.class);
    // llMeiyan and llHuanzhuan are RecyclerViews and llMeiYaa a RelativeLayout, whatever their
    // prefixes suggest.
    target.llMeiyan = Utils.findRequiredViewAsType(source, R.id.ll_meiyan, "field 'llMeiyan'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_my, "field 'seekBar'", SeekBar.class);
    target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
    // resultImg is the PicFingerToTest erasing view, found under the id result_img1.
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img1, "field 'resultImg'", PicFingerToTest.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // Despite its prefix, txtSek must be a SeekBar; txtProgress is the TextView.
    target.txtSek = Utils.findRequiredViewAsType(source, R.id.txt_sek, "field 'txtSek'", SeekBar.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'txtProgress'", TextView.class);
    target.llErase = Utils.findRequiredViewAsType(source, R.id.ll_erase, "field 'llErase'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.rbCloth = Utils.findRequiredViewAsType(source, R.id.rb_cloth, "field 'rbCloth'", RadioButton.class);
    target.rbPic = Utils.findRequiredViewAsType(source, R.id.rb_pic, "field 'rbPic'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.imgCloth = Utils.findRequiredViewAsType(source, R.id.img_cloth, "field 'imgCloth'", MyImageView.class);
    target.rgCheck = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'rgCheck'", RadioGroup.class);
    target.rgCheck1 = Utils.findRequiredViewAsType(source, R.id.rg_check1, "field 'rgCheck1'", RadioGroup.class);
    target.llHuanzhuan = Utils.findRequiredViewAsType(source, R.id.ll_huanzhuan, "field 'llHuanzhuan'", RecyclerView.class);
    // imgYulan binds the view with the id yulan_img.
    target.imgYulan = Utils.findRequiredViewAsType(source, R.id.yulan_img, "field 'imgYulan'", ImageView.class);
    target.txt_tip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txt_tip'", TextView.class);
    target.llMeiYaa = Utils.findRequiredViewAsType(source, R.id.ll_meiyaa, "field 'llMeiYaa'", RelativeLayout.class);
    // From here on the views are click targets without fields. Each listener debounces, so taps
    // arriving before the main thread re-enables clicks are ignored.
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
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
    view = Utils.findRequiredView(source, R.id.txt_save, "method 'onViewClicked'");
    txtSaveView = view;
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
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    txtOkView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    DealZhenJianZhaoActivity target = this.target;
    // The check runs before anything is cleared, so a second call changes nothing and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to the views after unbinding.
    target.txtTitle = null;
    target.txtRight = null;
    target.img = null;
    target.recyColor = null;
    target.llMeiyan = null;
    target.seekBar = null;
    target.llPaiban = null;
    target.resultImg = null;
    target.llRoot = null;
    target.txtSek = null;
    target.txtProgress = null;
    target.llErase = null;
    target.rl = null;
    target.rbCloth = null;
    target.rbPic = null;
    target.rg = null;
    target.imgCloth = null;
    target.rgCheck = null;
    target.rgCheck1 = null;
    target.llHuanzhuan = null;
    target.imgYulan = null;
    target.txt_tip = null;
    target.llMeiYaa = null;

    // Each listener captures target, so clearing the listeners removes the views' path back to the
    // activity.
    txtBackView.setOnClickListener(null);
    txtBackView = null;
    txtSetView.setOnClickListener(null);
    txtSetView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
    txtTuView.setOnClickListener(null);
    txtTuView = null;
    txtOkView.setOnClickListener(null);
    txtOkView = null;
    selPicView.setOnClickListener(null);
    selPicView = null;
  }
}

/*
 * Connects WorkZhenJianZhaoActivity to its layout. The constructor finds twenty-two views by id
 * and stores each in its field, then sends clicks on five views (txt_back, txt_ok, txt_tu, sel_pic
 * and txt_set) to onViewClicked. unbind clears every field, detaches every listener and throws if
 * it runs a second time. Field names and ids do not always match, so renaming either side needs a
 * matching edit here.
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

public class WorkZhenJianZhaoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null marks a binding that is already
   * released.
   */
  private WorkZhenJianZhaoActivity target;

  /**
   * Kept only so unbind can remove this view's listener; each of the five view fields does the
   * same for one clickable view.
   */
  private View view2131231143;

  private View view2131231164;

  private View view2131231181;

  private View view2131231064;

  private View view2131231174;

  @UiThread
  public WorkZhenJianZhaoActivity_ViewBinding(WorkZhenJianZhaoActivity target) {
    // Searches from the window's decor view, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkZhenJianZhaoActivity_ViewBinding(final WorkZhenJianZhaoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with its field description when the id is absent or the view has a
    // different type, so the layout must match these classes.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txt_tip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txt_tip'", TextView.class);
    // Field img is bound to id img2 and must be a MyImageView in the layout, as must imgCloth
    // below.
    target.img = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img'", MyImageView.class);
    target.llMeiYaa = Utils.findRequiredViewAsType(source, R.id.ll_meiyaa, "field 'llMeiYaa'", RelativeLayout.class);
    target.llMeiyan = Utils.findRequiredViewAsType(source, R.id.ll_meiyan, "field 'llMeiyan'", RecyclerView.class);
    target.recyColor = Utils.findRequiredViewAsType(source, R.id.recy_color, "field 'recyColor'", RecyclerView.class);
    target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
    target.llHuanzhuan = Utils.findRequiredViewAsType(source, R.id.ll_huanzhuan, "field 'llHuanzhuan'", RecyclerView.class);
    target.rgCheck = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'rgCheck'", RadioGroup.class);
    // seekBar comes from id seek_bar_my, and txtSek from txt_sek is also a SeekBar, not a
    // TextView.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_my, "field 'seekBar'", SeekBar.class);
    target.imgCloth = Utils.findRequiredViewAsType(source, R.id.img_cloth, "field 'imgCloth'", MyImageView.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.rbPic = Utils.findRequiredViewAsType(source, R.id.rb_pic, "field 'rbPic'", RadioButton.class);
    target.rbCloth = Utils.findRequiredViewAsType(source, R.id.rb_cloth, "field 'rbCloth'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.ll_erase = Utils.findRequiredViewAsType(source, R.id.ll_erase, "field 'll_erase'", LinearLayout.class);
    target.txtSek = Utils.findRequiredViewAsType(source, R.id.txt_sek, "field 'txtSek'", SeekBar.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'txtProgress'", TextView.class);
    // resultImg reads id result_img1 and must be the PicFingerToTest view imported above; imgYulan
    // reads id yulan_img.
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img1, "field 'resultImg'", PicFingerToTest.class);
    target.imgYulan = Utils.findRequiredViewAsType(source, R.id.yulan_img, "field 'imgYulan'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.rgCheck1 = Utils.findRequiredViewAsType(source, R.id.rg_check1, "field 'rgCheck1'", RadioGroup.class);
    // All five click bindings call the same onViewClicked, which tells them apart by the view's
    // id.
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231143 = view;
    // The debouncing listener keeps rapid repeated taps from reaching onViewClicked again and
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view2131231164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tu, "method 'onViewClicked'");
    view2131231181 = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkZhenJianZhaoActivity target = this.target;
    // Throws on a second call rather than clearing an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the twenty-two fields so the activity no longer holds its views after release.
    target.txtTitle = null;
    target.txt_tip = null;
    target.img = null;
    target.llMeiYaa = null;
    target.llMeiyan = null;
    target.recyColor = null;
    target.llPaiban = null;
    target.llHuanzhuan = null;
    target.rgCheck = null;
    target.seekBar = null;
    target.imgCloth = null;
    target.txtRight = null;
    target.rbPic = null;
    target.rbCloth = null;
    target.rg = null;
    target.ll_erase = null;
    target.txtSek = null;
    target.txtProgress = null;
    target.resultImg = null;
    target.imgYulan = null;
    target.rl = null;
    target.rgCheck1 = null;

    // Removing the listeners drops the views' references back to the activity through the click
    // callbacks.
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231164.setOnClickListener(null);
    view2131231164 = null;
    view2131231181.setOnClickListener(null);
    view2131231181 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
  }
}

/*
 * Binds QuestionActivity's title and RecyclerView by id and makes the back view call its
 * onViewClicked(). That method takes no argument, so the view handed to doClick is ignored.
 * unbind() detaches the listener and nulls the fields, and throws if run a second time.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  private View txtBackView;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    // Needs the content view set first, because the lookups search the window's decor view and
    // throw on a missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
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
    QuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.recyclerview = null;

    txtBackView.setOnClickListener(null);
    txtBackView = null;
  }
}

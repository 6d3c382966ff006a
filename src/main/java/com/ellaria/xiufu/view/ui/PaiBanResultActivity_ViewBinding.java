/*
 * Connects PaiBanResultActivity's view fields to views found under a source view, and forwards
 * clicks on the back, select-picture and save views to its single onViewClicked handler. The
 * one-argument constructor uses the activity window's decor view as the source, so it must be
 * called after the content view is set. Each lookup is required and fails at bind time if the id
 * is absent or has the wrong type. unbind undoes all of this and may be called only once.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class PaiBanResultActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; that null is what marks the bindings as cleared.
     */
    private PaiBanResultActivity target;

    /**
     * These click views are kept only so that unbind can detach their listeners; none of them is a
     * field of the activity.
     */
    private View viewTxtSet;
    private View viewSelPic;
    private View viewTxtBack;

    @UiThread
    public PaiBanResultActivity_ViewBinding(PaiBanResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaiBanResultActivity_ViewBinding(final PaiBanResultActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used in the error message when the view is missing or of
        // another class.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.imgRecy = Utils.findRequiredViewAsType(source, R.id.img_recy, "field 'imgRecy'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
        target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
        target.llPaiban2 = Utils.findRequiredViewAsType(source, R.id.ll_paiban2, "field 'llPaiban2'", LinearLayout.class);
        target.imgResu = Utils.findRequiredViewAsType(source, R.id.result_imgg, "field 'imgResu'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
        viewTxtBack = view;
        // The debouncing listener ignores further clicks until its reset is posted to the main
        // thread, so a rapid double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sel_pic, "method 'onViewClicked'");
        viewSelPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_set, "method 'onViewClicked'");
        viewTxtSet = view;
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
        PaiBanResultActivity target = this.target;
        // A second call to unbind throws here instead of failing on null views further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views after unbind.
        target.txtTitle = null;
        target.imgRecy = null;
        target.scrollView = null;
        target.llPaiban = null;
        target.llPaiban2 = null;
        target.imgResu = null;

        // Removing the listeners drops the anonymous classes, which capture target, from the
        // views.
        viewTxtBack.setOnClickListener(null);
        viewTxtBack = null;
        viewSelPic.setOnClickListener(null);
        viewSelPic = null;
        viewTxtSet.setOnClickListener(null);
        viewTxtSet = null;
    }
}

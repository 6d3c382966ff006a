/*
 * Connects PicFormatActivity to its layout: the constructor finds the title text and the image by
 * id and stores them in the activity's fields, then hooks the views txt_back, txt_jpg, txt_png and
 * txt_webp to the activity's onViewClicked(View). That method receives the clicked view, so one
 * method serves all four and tells them apart by id. Each clickable view is also kept in a field
 * here so unbind() can take its listener off later. unbind() runs once per binding and clears both
 * the activity's fields and its own.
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

public class PicFormatActivity_ViewBinding implements Unbinder {
    private PicFormatActivity target;

    private View viewTxtBack;
    private View viewTxtJpg;
    private View viewTxtPng;
    private View viewTxtWebp;

    @UiThread
    public PicFormatActivity_ViewBinding(PicFormatActivity target) {
        // The window's decor view is the search root, so this constructor works only once the
        // activity's content view is set; before that the lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicFormatActivity_ViewBinding(final PicFormatActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting the given field
        // description, when the id is missing or the view has another type.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
        viewTxtBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_jpg, "method 'onViewClicked'");
        viewTxtJpg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_png, "method 'onViewClicked'");
        viewTxtPng = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_webp, "method 'onViewClicked'");
        viewTxtWebp = view;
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
        PicFormatActivity target = this.target;
        // target is cleared before anything else, so a second unbind() finds it null and throws
        // instead of detaching twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.img = null;

        viewTxtBack.setOnClickListener(null);
        viewTxtBack = null;
        viewTxtJpg.setOnClickListener(null);
        viewTxtJpg = null;
        viewTxtPng.setOnClickListener(null);
        viewTxtPng = null;
        viewTxtWebp.setOnClickListener(null);
        viewTxtWebp = null;
    }
}

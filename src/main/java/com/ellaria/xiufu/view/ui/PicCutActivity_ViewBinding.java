/*
 * Butter Knife binder for PicCutActivity. It finds the title and image views and routes taps on
 * the back button and the three ratio buttons to one onViewClicked, which tells them apart by id.
 * Each clickable view is kept in its own field so unbind can remove its listener. unbind also
 * nulls the activity's view fields.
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

public class PicCutActivity_ViewBinding implements Unbinder {
    private PicCutActivity target;

    private View viewTxtBack;
    private View viewTxtOne;
    private View viewTxtThree;
    private View viewTxtFour;

    @UiThread
    public PicCutActivity_ViewBinding(PicCutActivity target) {
        // Uses the decor view as the root, so the ids are searched in the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicCutActivity_ViewBinding(final PicCutActivity target, View source) {
        this.target = target;

        View view;
        // Throws, naming the field, if txt_title is missing or is not a TextView.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
        viewTxtBack = view;
        // All four listeners forward to the same onViewClicked; the clicked view's id selects the
        // action there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_one, "method 'onViewClicked'");
        viewTxtOne = view;
        // Debounced, so a fast double tap on a ratio button runs one crop and save rather than
        // two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_three, "method 'onViewClicked'");
        viewTxtThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_four, "method 'onViewClicked'");
        viewTxtFour = view;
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
        PicCutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.img = null;

        // The listeners are cleared so these views no longer reach the former target after unbind.
        viewTxtBack.setOnClickListener(null);
        viewTxtBack = null;
        viewTxtOne.setOnClickListener(null);
        viewTxtOne = null;
        viewTxtThree.setOnClickListener(null);
        viewTxtThree = null;
        viewTxtFour.setOnClickListener(null);
        viewTxtFour = null;
    }
}

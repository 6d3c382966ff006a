/*
 * Binds PicPaiBanActivity's title, image and two radio buttons by id and routes clicks on the back
 * and right-hand text views to its onViewClicked(View). The right-hand view is both a field and a
 * click target, so it is looked up once, and that same object is cast into the field and kept for
 * unbind(). unbind() detaches both listeners and nulls every field it set.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class PicPaiBanActivity_ViewBinding implements Unbinder {
    private PicPaiBanActivity target;

    private View viewTxtRight;
    private View viewTxtBack;

    @UiThread
    public PicPaiBanActivity_ViewBinding(PicPaiBanActivity target) {
        // Searches the whole window. The views must already be in it, because findRequiredView
        // throws IllegalStateException for an id it cannot find.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicPaiBanActivity_ViewBinding(final PicPaiBanActivity target, View source) {
        this.target = target;

        View view;
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.rbOne = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'rbOne'", RadioButton.class);
        target.rbHeng = Utils.findRequiredViewAsType(source, R.id.rb_heng, "field 'rbHeng'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
        // castView checks the single lookup against TextView, so a mismatch fails here with the
        // quoted field name rather than as a ClassCastException later.
        target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
        viewTxtRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
        viewTxtBack = view;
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
        PicPaiBanActivity target = this.target;
        // Calling unbind() a second time throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.img = null;
        target.rbOne = null;
        target.rbHeng = null;
        target.txtRight = null;

        viewTxtRight.setOnClickListener(null);
        viewTxtRight = null;
        viewTxtBack.setOnClickListener(null);
        viewTxtBack = null;
    }
}

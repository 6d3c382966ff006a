/*
 * Binds PicSizeActivity's title, image, and width and height inputs by id, and sends clicks on the
 * right-hand and back views to its onViewClicked(View), which reads the id of the view passed in.
 * The right-hand view is both a field and a click target, so one lookup feeds both. The two
 * clickable views are kept here so that unbind(), after nulling the activity's fields, can take
 * their listeners off.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class PicSizeActivity_ViewBinding implements Unbinder {
    private PicSizeActivity target;

    private View viewTxtRight;
    private View viewTxtBack;

    @UiThread
    public PicSizeActivity_ViewBinding(PicSizeActivity target) {
        // The decor view holds the whole window, so binding must follow setContentView, or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicSizeActivity_ViewBinding(final PicSizeActivity target, View source) {
        this.target = target;

        View view;
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.edtWidth = Utils.findRequiredViewAsType(source, R.id.edt_width, "field 'edtWidth'", EditText.class);
        target.edtHeight = Utils.findRequiredViewAsType(source, R.id.edt_height, "field 'edtHeight'", EditText.class);
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
        target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
        viewTxtRight = view;
        // DebouncingOnClickListener lets one click through and drops clicks on any debounced view
        // until the main thread runs its queued re-enable, so a quick double tap on save reaches
        // onViewClicked once.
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
        PicSizeActivity target = this.target;
        // target doubles as the bound flag: null means unbind() already ran, and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.img = null;
        target.edtWidth = null;
        target.edtHeight = null;
        target.txtRight = null;

        viewTxtRight.setOnClickListener(null);
        viewTxtRight = null;
        viewTxtBack.setOnClickListener(null);
        viewTxtBack = null;
    }
}

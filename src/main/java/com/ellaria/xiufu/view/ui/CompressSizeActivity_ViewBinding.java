/*
 * Wires CompressSizeActivity's views into its fields and sends clicks on the save and back views
 * to onViewClicked, in ButterKnife's generated form. unbind undoes both and can be called only
 * once.
 */
package com.ellaria.xiufu.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellaria.xiufu.R;

public class CompressSizeActivity_ViewBinding implements Unbinder {
    private CompressSizeActivity target;

    /**
     * Held only so unbind can detach the two click listeners.
     */
    private View viewTxtRight;
    private View viewTxtBack;

    @UiThread
    public CompressSizeActivity_ViewBinding(CompressSizeActivity target) {
        // Searches from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompressSizeActivity_ViewBinding(final CompressSizeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the id is missing or the view has
        // another type.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.seekQuality = Utils.findRequiredViewAsType(source, R.id.seek_quality, "field 'seekQuality'", SeekBar.class);
        target.txtQuality = Utils.findRequiredViewAsType(source, R.id.txt_quality, "field 'txtQuality'", TextView.class);
        target.txtSize = Utils.findRequiredViewAsType(source, R.id.txt_size, "field 'txtSize'", TextView.class);
        // txt_right serves as both a field and the save button, so it is found as a View, then
        // cast, and its view kept for unbinding.
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
        target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
        viewTxtRight = view;
        // Debouncing ignores clicks until the main thread re-enables them, which helps keep a
        // quick double tap from saving twice.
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
        CompressSizeActivity target = this.target;
        // Clearing target before anything else makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.img = null;
        target.seekQuality = null;
        target.txtQuality = null;
        target.txtSize = null;
        target.txtRight = null;

        // Detaching the listeners drops the views' links to listeners that capture the activity.
        viewTxtRight.setOnClickListener(null);
        viewTxtRight = null;
        viewTxtBack.setOnClickListener(null);
        viewTxtBack = null;
    }
}

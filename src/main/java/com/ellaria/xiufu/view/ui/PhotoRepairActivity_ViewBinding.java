/*
 * Connects PhotoRepairActivity's title, two image views and three clickable text views to views
 * found under a source view. Four views, txt_right, sel_pic, save_pic and txt_back, all forward
 * clicks to the activity's onViewClicked. The one-argument constructor takes the activity window's
 * decor view as the source, so the content view must already be set. Every lookup is required and
 * throws at bind time if the id is missing or the view has another type. unbind nulls the fields,
 * detaches the four listeners and refuses to run twice.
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

public class PhotoRepairActivity_ViewBinding implements Unbinder {
    private PhotoRepairActivity target;

    /**
     * Kept so unbind can detach listeners, including the one on txt_back, which has no field in
     * the activity.
     */
    private View viewTxtRight;
    private View viewSelPic;
    private View viewSavePic;
    private View viewTxtBack;

    @UiThread
    public PhotoRepairActivity_ViewBinding(PhotoRepairActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoRepairActivity_ViewBinding(final PhotoRepairActivity target, View source) {
        this.target = target;

        View view;
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        // One lookup serves both the field and the listener; castView then checks the type, and
        // the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.txt_right, "field 'txt_right' and method 'onViewClicked'");
        target.txt_right = Utils.castView(view, R.id.txt_right, "field 'txt_right'", TextView.class);
        viewTxtRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Both image views are bound only as fields and get no click listener.
        target.img_ = Utils.findRequiredViewAsType(source, R.id.img_, "field 'img_'", ImageView.class);
        target.img_later = Utils.findRequiredViewAsType(source, R.id.img_later, "field 'img_later'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.sel_pic, "field 'sel_pic' and method 'onViewClicked'");
        target.sel_pic = Utils.castView(view, R.id.sel_pic, "field 'sel_pic'", TextView.class);
        viewSelPic = view;
        // Every listener calls the same onViewClicked, which must tell the sources apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_pic, "field 'save_pic' and method 'onViewClicked'");
        target.save_pic = Utils.castView(view, R.id.save_pic, "field 'save_pic'", TextView.class);
        viewSavePic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // txt_back is bound only for its click, so it needs no castView.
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
        PhotoRepairActivity target = this.target;
        // target doubles as the "already cleared" flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields releases the activity's references to its views.
        target.txtTitle = null;
        target.txt_right = null;
        target.img_ = null;
        target.img_later = null;
        target.sel_pic = null;
        target.save_pic = null;

        // Detaching each listener removes the view's reference back to target through the
        // anonymous class.
        viewTxtRight.setOnClickListener(null);
        viewTxtRight = null;
        viewSelPic.setOnClickListener(null);
        viewSelPic = null;
        viewSavePic.setOnClickListener(null);
        viewSavePic = null;
        viewTxtBack.setOnClickListener(null);
        viewTxtBack = null;
    }
}

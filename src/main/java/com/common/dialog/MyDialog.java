/*
 * Builds a two-button Material message dialog in one call, setting the title, the message and both
 * labelled buttons with their click listeners on a dialog bound to the given FragmentManager.
 */
package com.common.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class MyDialog {

    /**
     * Builds a two-button message dialog; the caller shows it when needed.
     */
    public static MaterialMsgDialog showMaterialDialog(FragmentManager manager, String title, String msg,
                                                       String negative, View.OnClickListener negativeListener,
                                                       String positive, View.OnClickListener positiveListener) {
        // The caller gets back whatever the last setter in the chain returns.
        return new MaterialMsgDialog(manager)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener);
    }
}

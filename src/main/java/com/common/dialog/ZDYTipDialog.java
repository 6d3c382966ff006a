/*
 * Shows a title and one positive button, which is the only way to close it; the press reaches the
 * listener through ZDYDialog.click.
 */
package com.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A tip with a single button.
 */
public class ZDYTipDialog extends AlertDialog {

    public ZDYTipDialog(Context context, String title, String button, View.OnClickListener listener) {
        super(context);
        setTitle(title);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, button, ZDYDialog.click(this, listener));
    }
}

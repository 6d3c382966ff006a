package top.limuyang2.customldialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Stand-in for the customldialog library's MaterialMsgDialog, which no registry serves: a
 * two-button message dialog shown through a FragmentManager.
 */
public class MaterialMsgDialog extends DialogFragment {
    private FragmentManager manager;
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public MaterialMsgDialog() {
    }

    public MaterialMsgDialog(FragmentManager manager) {
        this.manager = manager;
    }

    public MaterialMsgDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MaterialMsgDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MaterialMsgDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public MaterialMsgDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public void show() {
        show(manager, "MaterialMsgDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).create();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, click(dialog, negativeListener));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, click(dialog, positiveListener));
        return dialog;
    }

    private static DialogInterface.OnClickListener click(final AlertDialog dialog, final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onClick(dialog.getButton(which));
            }
        };
    }
}

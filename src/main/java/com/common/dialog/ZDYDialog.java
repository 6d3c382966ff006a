/*
 * Builds confirm dialogs on the platform AlertDialog. The base constructor renders HTML content
 * and wires both buttons through click. The extended constructor can replace the message with a
 * version that has two clickable phrases. Those links respond to taps only because onStart gives
 * the message view a LinkMovementMethod once the dialog's views exist.
 */
package com.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A message dialog with a cancel and a confirm button; its content is HTML. Type 2 makes
 * 《服务条款》 and 《隐私政策》 in the content clickable, each calling its own listener.
 */
public class ZDYDialog extends AlertDialog {

    public ZDYDialog(Context context, String title, String content, String cancel, View.OnClickListener cancelListener,
                     String ok, View.OnClickListener okListener) {
        super(context);
        setTitle(title);
        setMessage(Html.fromHtml(content));
        // Back presses and outside taps do not close it, so one of the two buttons must.
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, cancel, click(this, cancelListener));
        setButton(BUTTON_POSITIVE, ok, click(this, okListener));
    }

    public ZDYDialog(Context context, String title, String content, String cancel, View.OnClickListener cancelListener,
                     String ok, View.OnClickListener okListener, int type,
                     View.OnClickListener serviceListener, View.OnClickListener privacyListener) {
        // Any type other than 2 keeps the HTML message set by the base constructor.
        this(context, title, content, cancel, cancelListener, ok, okListener);
        if (type == 2) {
            // The spans go onto the raw content text, and that text replaces the HTML message.
            SpannableString text = new SpannableString(content);
            link(text, "《服务条款》", serviceListener);
            link(text, "《隐私政策》", privacyListener);
            setMessage(text);
        }
    }

    /**
     * The message view exists only after the dialog has built its layout, so the movement method
     * is set here and not in the constructor.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(SpannableString text, String word, final View.OnClickListener listener) {
        // Only the first occurrence of the word is linked.
        int start = text.toString().indexOf(word);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Passes a button press on to a view listener, with the button as its view.
     */
    static OnClickListener click(final AlertDialog dialog, final View.OnClickListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // which is the pressed button's constant, such as BUTTON_POSITIVE, and getButton
                // takes that constant directly.
                listener.onClick(dialog.getButton(which));
            }
        };
    }
}

/*
 * Rx subscriber that forwards each event to an HttpOnNextListener. When showProgress is set, it
 * shows a progress dialog from onStart and dismisses it on error or completion.
 */
package com.common.net.subscribers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.common.net.listener.HttpOnNextListener;

import java.io.IOException;

import rx.Subscriber;

/**
 * Hands a request's result to its listener, with a progress dialog while it runs when asked.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private HttpOnNextListener<T> listener;
    private ProgressDialog dialog;

    public ProgressSubscriber(HttpOnNextListener<T> listener, Context context, boolean showProgress, boolean cancelable, String label) {
        this.listener = listener;
        if (showProgress) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(label);
            dialog.setCancelable(cancelable);
            // Cancelling the dialog unsubscribes, which detaches this subscriber from the request.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    unsubscribe();
                }
            });
        }
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
        listener.onStart();
    }

    @Override
    public void onNext(T t) {
        // The dialog stays up while data items arrive; only terminal events close it.
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // An IOException becomes a fixed network-failure message. Any other error passes its own
        // message, such as the server msg thrown by BaseEntity.call.
        listener.onFail(e instanceof IOException ? "网络连接失败" : e.getMessage());
    }

    @Override
    public void onCompleted() {
        dismiss();
        listener.onComplete();
    }

    private void dismiss() {
        // dialog is null when no progress was asked for, and the isShowing check avoids dismissing
        // twice.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

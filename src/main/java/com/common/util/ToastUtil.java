package com.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user; the application hands it its context at start.
 */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private Context context;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no activity; toasts before init
        // get a null context.
        this.context = context.getApplicationContext();
    }

    public void showErrorMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

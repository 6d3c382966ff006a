/*
 * Starts an activity by class, optionally with a bundle of extras, or starts it for a result. A
 * result returns to the calling activity's onActivityResult with the given requestCode.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StartActivityUtil {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // The bundle's entries are copied into the intent as its extras.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityForResultByA(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}

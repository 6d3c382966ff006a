/*
 * Stores every value as its string form in one private preferences file and reads it back as a
 * string.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Putting 5 stores "5", so get returns the string and not the number.
        editor.putString(key, String.valueOf(object));
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // defaultObject must be a String or null, because of this cast.
        return sp.getString(key, (String) defaultObject);
    }
}

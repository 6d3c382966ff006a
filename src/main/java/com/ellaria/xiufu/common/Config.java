package com.ellaria.xiufu.common;

import android.graphics.Bitmap;

/**
 * Static fields shared across the whole process; both can be reassigned at run time.
 */
public class Config {
    /**
     * The server every call goes to; a run or test points it elsewhere with -Dxiufu.host=...
     */
    public static String HOST = System.getProperty("xiufu.host", "https://api.example/");
    /**
     * Hands a bitmap to EraseActivity and back.
     */
    public static Bitmap Bitmap;
}

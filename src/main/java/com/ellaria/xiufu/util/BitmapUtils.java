package com.ellaria.xiufu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

public class BitmapUtils {

    /**
     * The view must already be laid out. A zero width or height makes createBitmap throw.
     */
    public static Bitmap createViewBitmap(View view, Context context) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() , view.getHeight() ,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWith(Context context) {
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wmManager.getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wmManager.getDefaultDisplay().getHeight();
    }


    /**
     * 按要求宽高计算采样率后解码图片
     *
     * @param file 文件
     * @param opWidth  要求宽
     * @param opHeight 要求高
     */
    public static Bitmap createBitmap(String file, int opWidth, int opHeight) {
        // Returns null if any exception occurs during decoding.
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size. decodeFile returns no pixels here and just
            // fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            // 原始宽高
            int width = options.outWidth;
            int height = options.outHeight;
            // An image that already fits within the requested box is decoded at full size.
            if (width <= opWidth && height <= opHeight) {
                return BitmapFactory.decodeFile(file);
            }
            double sample = 0;
            // At least one side exceeds the box here; a panorama with only its width over it is
            // sampled by that width.
            if (width >= opWidth || height >= opHeight) {
                // 采样率
                if (width / (double) opWidth > height / (double) opHeight) {
                    // The side furthest over the box sets the ratio. Example: 4000x3000 into
                    // 1000x1000 gives sample 4.0, width 1000 and height 750.
                    sample = width / (double) opWidth;
                    width = opWidth;
                    height /= sample ;
                } else {
                    sample = height / (double) opHeight;
                    width /= sample ;
                    height = opHeight;
                }
            }
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            // Adding 1 means a ratio below 2 still subsamples. In the example this yields 5, which
            // the decoder rounds down to a power of two, 4, giving 1000x750.
            options2.inSampleSize = (int) sample + 1;
            options2.inJustDecodeBounds = false;
            options2.outHeight = height;
            options2.outWidth = width;
            bitmap = BitmapFactory.decodeFile(file, options2);
        } catch (Exception e) {
        }
        return bitmap;
    }
}

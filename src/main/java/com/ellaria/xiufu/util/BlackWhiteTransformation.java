/*
 * Glide transformation that greys each loaded bitmap by luminance weighting, building the result
 * pixel by pixel into a new bitmap of the same size.
 */
package com.ellaria.xiufu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlackWhiteTransformation extends BitmapTransformation {

    public BlackWhiteTransformation(Context context) {
        super(context);
    }

    public BlackWhiteTransformation(BitmapPool pool) {
        super(pool);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the requested size are ignored, so the result keeps the source dimensions
        // and is a fresh allocation.
        return convertToBlackWhite(toTransform);
    }

    private Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // The weights sum to 1.0, so grey stays within 0 to 255. For example, red 200,
                // green 100 and blue 50 give 60 + 59 + 5.5 = 124.5, which is cast down to 124.
                grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // Source alpha is dropped: every pixel is written fully opaque, with the same
                // value in all three channels.
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }

        // RGB_565 keeps no alpha and stores only 5 or 6 bits per channel, so grey levels are
        // quantized further.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBmp;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so all instances share cached results.
        return getClass().getName();
    }
}

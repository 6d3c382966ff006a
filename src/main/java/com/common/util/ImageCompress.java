/*
 * Decodes a picked image at a power-of-two sample size so its longest side is about MAX_SIDE, and
 * saves bitmaps as JPEG at quality 90.
 */
package com.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompress {
    /**
     * Longest side a decoded photo keeps, roughly; larger photos are subsampled.
     */
    private static final int MAX_SIDE = 1920;

    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        int sample = 1;
        // A 4000x3000 photo gives 4000 at sample 1 and 2000 at sample 2, both above 1920, and the
        // loop stops at sample 4 with 1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options drop inJustDecodeBounds so the second pass decodes pixels. The stream is
        // reopened because the first one was consumed.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    /**
     * Saves the photo as dir/name.jpg and returns its path.
     */
    public static String savePhoto(Bitmap bitmap, String dir, String name) throws IOException {
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }
}

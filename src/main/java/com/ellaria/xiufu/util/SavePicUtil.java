/*
 * Encodes a bitmap into a new, uniquely named file in the public Pictures folder and toasts the
 * outcome. CompressSizeActivity uses the returned path to show the new file's size.
 */
package com.ellaria.xiufu.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePicUtil {

    /**
     * Writes the bitmap into the public Pictures folder and tells the user where; the file's
     * path, or null when it could not be written.
     */
    public static String save(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // Any format other than PNG or WEBP, JPEG included, gets the .jpg suffix.
        String suffix = ".jpg";
        if (format == Bitmap.CompressFormat.PNG) {
            suffix = ".png";
        } else if (format == Bitmap.CompressFormat.WEBP) {
            suffix = ".webp";
        }
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // createTempFile inserts a generated part after xiufu_ and creates a new file, so one
            // save never overwrites another.
            File file = File.createTempFile("xiufu_", suffix, dir);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(format, quality, fos);
            fos.close();
            ToastUtil.getInstance().showSuccessMsg("保存成功：" + file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.getInstance().showErrorMsg("保存失败");
            return null;
        }
    }
}

/*
 * Starts either the camera or the image picker with the given request code, and the result arrives
 * in the caller's onActivityResult. For a camera photo, tempUri tells where it was written.
 */
package com.ellaria.xiufu.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens the camera (request code 2) or the gallery for the caller's onActivityResult.
 */
public class SelectPicUtil {
    /**
     * Where the camera writes its photo.
     */
    public static Uri tempUri;

    public static void selectPic(Activity activity, int count, int requestCode) {
        Intent intent;
        // Only code 2 opens the camera. count matters only on the picker branch, where a value
        // above 1 allows multiple selection.
        if (requestCode == 2) {
            File file = new File(activity.getCacheDir(), "camera.jpg");
            // The authority must match a FileProvider the app declares. Each camera call reuses
            // camera.jpg in the cache folder and replaces tempUri.
            tempUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}

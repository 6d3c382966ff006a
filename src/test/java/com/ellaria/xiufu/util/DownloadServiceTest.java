/*
 * Checks that DownloadService, given "name" and "url" extras, fetches an image from the server and
 * writes it as name + ".jpg" in the public Pictures directory. The served banner is expected at
 * 600x800.
 */
package com.ellaria.xiufu.util;

import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ellaria.xiufu.common.Config;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void savesTheServedImageIntoThePictures() throws Exception {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("name", "banner").putExtra("url", Config.HOST + "uploads/banner/5_1.png");
        // create() and startCommand deliver the intent the way a real start would. The download
        // then finishes asynchronously, so the test polls.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "banner.jpg");
        // Besides a non-empty file, the test also requires that it decodes as a bitmap before
        // reading its size.
        waitFor(() -> file.length() > 0 && BitmapFactory.decodeFile(file.getPath()) != null);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(600, saved.getWidth());
        assertEquals(800, saved.getHeight());
    }
}

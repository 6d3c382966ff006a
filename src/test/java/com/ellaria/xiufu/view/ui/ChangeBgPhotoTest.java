/*
 * Robolectric tests for ChangeBgPhotoActivity, started by start() with a local file's path and
 * uri. The first test covers the cut-out, two banner lists of four, a background pick, a 5.90
 * order and a new pick that replaces the image. The second covers large images being reduced, a
 * non-image file closing the screen, and loading when no copy can be written.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.clickItem;
import static com.ellaria.xiufu.TestSupport.drawPhoto;
import static com.ellaria.xiufu.TestSupport.photo;
import static com.ellaria.xiufu.TestSupport.pick;
import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.signIn;
import static com.ellaria.xiufu.TestSupport.started;
import static com.ellaria.xiufu.TestSupport.storageFails;
import static com.ellaria.xiufu.TestSupport.text;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static com.ellaria.xiufu.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.common.util.BitmapUtils;
import com.ellaria.xiufu.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeBgPhotoTest {

    @Test
    public void cutOutGetsABackgroundAndIsOrdered() throws Exception {
        server();
        signIn("huanbeijing");
        // drawPhoto is 300x400; rotated by 90 it is landscape, yet the cut-out checked below must
        // come out taller than wide.
        ChangeBgPhotoActivity bg = start(write("huanbeijing.png", BitmapUtils.rotate(drawPhoto(true), 90)));
        click(bg, R.id.txt_wenzi);
        // Tapping the text button before the image is ready only gives a toast.
        assertEquals("未检测到图片", ShadowToast.getTextOfLatestToast());
        waitFor(() -> bg.img.getImageBitmap() != null && bg.bannerItems.size() == 4 && bg.bannerItems2.size() == 4);
        Bitmap cutOut = bg.img.getImageBitmap();
        assertEquals(0, Color.alpha(cutOut.getPixel(5, 5)));
        assertTrue(cutOut.getHeight() > cutOut.getWidth());
        assertEquals("uploads/banner/5_1.png", bg.bannerItems.get(0).img);
        // rbFf switches bannerItems to the other set, so its first entry changes.
        bg.rbFf.performClick();
        assertEquals("uploads/banner/6_1.png", bg.bannerItems.get(0).img);

        clickItem(bg.recyclerview, 1);
        // The picked background lands on llPaiban as a BitmapDrawable, which loads asynchronously.
        waitFor(() -> bg.llPaiban.getBackground() instanceof BitmapDrawable);
        click(bg, R.id.txt_set);
        assertEquals("5.90", started(bg, OrderPayMoneyActivity.class).getStringExtra("price"));

        click(bg, R.id.sel_pic);
        pick(bg, photo("huanbeijing2.png", true));
        // Identity comparison: a new bitmap object must replace the first cut-out.
        waitFor(() -> bg.img.getImageBitmap() != cutOut);
        assertTrue(bg.img.getImageBitmap().getHeight() > bg.img.getImageBitmap().getWidth());
    }

    @Test
    public void largePhotosAreSentSmallerOrWholeWhenNoCopyCanBeWrittenAndNoImageCloses() throws Exception {
        server();
        // only its width is over the 1080x1920 box, and it is still sampled down
        ChangeBgPhotoActivity wide = start(write("panorama.png", Bitmap.createScaledBitmap(drawPhoto(true), 2400, 600, false)));
        waitFor(() -> wide.img.getImageBitmap() != null);
        // The shown image has its long side under 2400, so the 2400-pixel side was reduced along
        // the way.
        assertTrue(wide.img.getImageBitmap().getHeight() < 2400);

        // A non-image file makes the screen finish at once, with a toast.
        assertTrue(start(text("note.txt")).isFinishing());
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());

        storageFails();
        // With storage failing, this 1500x2000 image can only be loaded without writing a copy.
        ChangeBgPhotoActivity large = start(write("large.png", Bitmap.createScaledBitmap(drawPhoto(true), 1500, 2000, false)));
        waitFor(() -> large.img.getImageBitmap() != null);
    }

    private static ChangeBgPhotoActivity start(File file) {
        return Robolectric.buildActivity(ChangeBgPhotoActivity.class, new Intent()
                .putExtra("path", file.getPath()).putExtra("uri", Uri.fromFile(file).toString())).setup().get();
    }
}

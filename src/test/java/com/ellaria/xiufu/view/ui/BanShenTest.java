/*
 * End-to-end Robolectric tests of the half-length ID photo flow. BanShenDemoActivity takes a
 * picture from the picker or the camera and starts BanShenZhenJianZhaoActivity with a path under
 * Config.HOST + "files/". The editor shows the cut-out and handles background colour, clothing,
 * erasing through EraseActivity, a 9.90 order and saving after payment. Robolectric does not
 * launch started activities, so each test builds the next screen from the captured intent and
 * returns results with receiveResult.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.clickItem;
import static com.ellaria.xiufu.TestSupport.drawPhoto;
import static com.ellaria.xiufu.TestSupport.photo;
import static com.ellaria.xiufu.TestSupport.pick;
import static com.ellaria.xiufu.TestSupport.savePaid;
import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.signIn;
import static com.ellaria.xiufu.TestSupport.started;
import static com.ellaria.xiufu.TestSupport.storageFails;
import static com.ellaria.xiufu.TestSupport.swipe;
import static com.ellaria.xiufu.TestSupport.text;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.util.SelectPicUtil;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BanShenTest {

    @Test
    public void halfLengthPhotoIsCutOutDressedErasedAndOrdered() throws Exception {
        server();
        // Only this test signs in, since it is the one that goes on to order and pay.
        signIn("banshen");
        BanShenDemoActivity demo = Robolectric.buildActivity(BanShenDemoActivity.class).setup().get();
        click(demo, R.id.sel_pic);
        pick(demo, photo("banshen.png", true));
        // started() polls, because upload and cut-out finish asynchronously.
        Intent cut = started(demo, BanShenZhenJianZhaoActivity.class);
        assertTrue(cut.getStringExtra("path").startsWith(Config.HOST + "files/"));

        BanShenZhenJianZhaoActivity edit = Robolectric.buildActivity(BanShenZhenJianZhaoActivity.class, cut).setup().get();
        waitFor(() -> edit.img.getImageBitmap() != null);
        Bitmap shown = edit.img.getImageBitmap();
        assertEquals(700, shown.getWidth());
        // The corner was plain background in the source, so after the cut-out it must be fully
        // transparent.
        assertEquals(0, Color.alpha(shown.getPixel(5, 5)));

        clickItem(edit.recyColor, 0);
        // Tapping the first colour item sets the layout panel's background to that colour.
        assertEquals(Color.parseColor("#2398EC"), ((ColorDrawable) edit.llPaiban.getBackground()).getColor());

        edit.rgCheck.check(R.id.rb_hz);
        // The clothes tab is checked first, so item 1 of llHuanzhuan is a garment.
        clickItem(edit.llHuanzhuan, 1);
        waitFor(() -> edit.imgCloth.getDrawable() != null);
        assertEquals(View.VISIBLE, edit.rg.getVisibility());
        // Elevation decides the stacking: the clothing layer is on top until rbPic raises the
        // photo.
        assertTrue(edit.imgCloth.getElevation() > edit.img.getElevation());
        edit.rbPic.performClick();
        assertTrue(edit.img.getElevation() > edit.imgCloth.getElevation());

        click(edit, R.id.txt_tu);
        Intent eraseIntent = started(edit, EraseActivity.class);
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, eraseIntent).setup().get();
        // A horizontal swipe across the full width at mid-height erases a band through the centre.
        swipe(erase.eraseImg, 0, erase.eraseImg.getHeight() / 2f, erase.eraseImg.getWidth(), erase.eraseImg.getHeight() / 2f);
        click(erase, R.id.txt_right);
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        shadowOf(edit).receiveResult(eraseIntent, Activity.RESULT_OK, null);
        Bitmap erased = edit.img.getImageBitmap();
        // x = 350 is the middle of the 700-wide cut-out, so this pixel lies on the erased band.
        assertEquals(0, Color.alpha(erased.getPixel(350, erased.getHeight() / 2)));

        click(edit, R.id.txt_set);
        Intent pay = started(edit, OrderPayMoneyActivity.class);
        assertEquals("9.90", pay.getStringExtra("price"));
        // The watermark stays visible until the order is paid.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.water).getVisibility());
        // A paid result is fed back, after which savePaid confirms the save dialog and checks the
        // download.
        shadowOf(edit).receiveResult(pay, Activity.RESULT_OK, null);
        savePaid(edit);
    }

    @Test
    public void cameraPhotoIsCutOutAndAPlainOneIsRefused() throws Exception {
        server();
        BanShenDemoActivity demo = Robolectric.buildActivity(BanShenDemoActivity.class).setup().get();
        click(demo, R.id.txt_set);
        Intent camera = shadowOf(demo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to SelectPicUtil.tempUri, so the test writes its own JPEG there before
        // returning RESULT_OK.
        assertEquals(SelectPicUtil.tempUri, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try (OutputStream out = demo.getContentResolver().openOutputStream(SelectPicUtil.tempUri)) {
            drawPhoto(true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(demo).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(started(demo, BanShenZhenJianZhaoActivity.class).getStringExtra("path").startsWith(Config.HOST + "files/"));

        click(demo, R.id.sel_pic);
        pick(demo, photo("plain.png", false));
        // Detection is asynchronous, so the test waits for the toast about a photo with no person.
        waitFor(() -> "未检测到人像".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPickedFileThatIsNoImageOrCannotBeCopied() throws Exception {
        server();
        BanShenDemoActivity demo = Robolectric.buildActivity(BanShenDemoActivity.class).setup().get();
        click(demo, R.id.sel_pic);
        pick(demo, text("note.txt"));
        // A file that is no image fails while loading, and the toast is already shown when pick
        // returns.
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());

        // From here external storage is a plain file, so a local copy cannot be written; the flow
        // must still upload and start the editor.
        storageFails();
        click(demo, R.id.sel_pic);
        pick(demo, photo("uncopied.png", true));
        assertTrue(started(demo, BanShenZhenJianZhaoActivity.class).getStringExtra("path").startsWith(Config.HOST + "files/"));
    }
}

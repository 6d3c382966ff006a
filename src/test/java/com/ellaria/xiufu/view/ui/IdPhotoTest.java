/*
 * Drives the ID-photo screens with Robolectric touch and dialog simulation. A size chosen on
 * KoutuPhotoActivity produces an intent, and that same intent builds DealZhenJianZhaoActivity. The
 * editor is then recoloured, dressed, moved and scaled layer by layer, erased by hand, and
 * ordered. A second test checks that all three edit screens report a photo they cannot load when
 * storage fails. The private pinch and fingers helpers build multi-pointer MotionEvents, because a
 * single swipe only covers one finger.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.clickItem;
import static com.ellaria.xiufu.TestSupport.photo;
import static com.ellaria.xiufu.TestSupport.savePaid;
import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.signIn;
import static com.ellaria.xiufu.TestSupport.started;
import static com.ellaria.xiufu.TestSupport.storageFails;
import static com.ellaria.xiufu.TestSupport.swipe;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.common.Config;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.limuyang2.customldialog.MaterialMsgDialog;

@RunWith(RobolectricTestRunner.class)
public class IdPhotoTest {

    @Test
    public void idPhotoOfAChosenSizeIsColouredDressedErasedAndOrdered() throws Exception {
        server();
        signIn("zhengjianzhao");
        File file = photo("zhengjianzhao.png", true);
        KoutuPhotoActivity koutu = Robolectric.buildActivity(KoutuPhotoActivity.class, new Intent()
                .putExtra("path", file.getPath()).putExtra("uri", Uri.fromFile(file).toString())).setup().get();
        // The size list has two entries. Item 0 must request 295 by 413, keep the original path
        // and turn rotation off.
        assertEquals(2, koutu.recyclerview.getAdapter().getItemCount());
        clickItem(koutu.recyclerview, 0);
        Intent size = started(koutu, DealZhenJianZhaoActivity.class);
        assertEquals(295, size.getIntExtra("width", 0));
        assertEquals(413, size.getIntExtra("height", 0));
        assertEquals(file.getPath(), size.getStringExtra("path"));
        // The default is true, so a missing extra fails here just as a wrong value would.
        assertFalse(size.getBooleanExtra("isxuanzhuan", true));

        // The started intent is reused as-is, so the editor receives exactly the extras checked
        // above.
        DealZhenJianZhaoActivity edit = Robolectric.buildActivity(DealZhenJianZhaoActivity.class, size).setup().get();
        waitFor(() -> edit.img.getImageBitmap() != null);
        assertEquals(714, edit.img.getImageBitmap().getWidth());
        clickItem(edit.recyColor, 0);
        // Recolouring is asynchronous, so the corner pixel at (5, 5) is polled until it turns the
        // first colour, #2398EC.
        waitFor(() -> edit.img.getImageBitmap().getPixel(5, 5) == Color.parseColor("#2398EC"));

        edit.rgCheck.check(R.id.rb_hz);
        assertEquals(View.VISIBLE, edit.rgCheck1.getVisibility());
        // Each rgCheck1 choice swaps what bannerItems holds. This is checked through the first
        // entry's image path, which moves from 7_1 to 8_1 to 9_1.
        waitFor(() -> edit.bannerItems.size() == 4 && edit.bannerItems2.size() == 4 && edit.bannerItems3.size() == 4);
        assertEquals("uploads/banner/7_1.png", edit.bannerItems.get(0).img);
        edit.rgCheck1.check(R.id.rb_nv);
        assertEquals("uploads/banner/8_1.png", edit.bannerItems.get(0).img);
        edit.rgCheck1.check(R.id.rb_nt);
        assertEquals("uploads/banner/9_1.png", edit.bannerItems.get(0).img);
        // The reference is kept so that a new bitmap can be detected by identity after dressing.
        Bitmap coloured = edit.img.getImageBitmap();
        clickItem(edit.llHuanzhuan, 0);
        waitFor(() -> edit.img.getImageBitmap() != coloured);
        // Once dressed, the corner pixel must be fully transparent.
        assertEquals(0, Color.alpha(edit.img.getImageBitmap().getPixel(5, 5)));
        assertTrue(edit.rbCloth.isChecked());

        // only the layer chosen in rg follows a finger
        swipe(edit.img, 10, 10, 60, 30);
        // rbCloth is checked, so a swipe on the photo leaves it in place. The same swipe on the
        // cloth moves it by 60 minus 10 = 50 on x and 30 minus 10 = 20 on y.
        assertEquals(0, edit.img.getTranslationX(), 0);
        swipe(edit.imgCloth, 10, 10, 60, 30);
        assertEquals(50, edit.imgCloth.getTranslationX(), 0);
        assertEquals(20, edit.imgCloth.getTranslationY(), 0);
        // Selecting rbPic moves gestures to the photo. The pinch spreads from 100 px to 200 px, so
        // the photo scale becomes 2, while the cloth stays at 1.
        edit.rbPic.performClick();
        pinch(edit.img);
        assertEquals(2, edit.img.getScaleX(), 0.01);
        pinch(edit.imgCloth);
        assertEquals(1, edit.imgCloth.getScaleX(), 0);

        click(edit, R.id.txt_tu);
        MaterialMsgDialog[] confirm = new MaterialMsgDialog[1];
        // The one-cell array lets the lambda store the dialog fragment it finds by tag. The wait
        // also covers the fragment's dialog, because the positive button only exists once that
        // dialog is created.
        waitFor(() -> (confirm[0] = (MaterialMsgDialog) edit.getSupportFragmentManager().findFragmentByTag("MaterialMsgDialog")) != null
                && confirm[0].getDialog() != null);
        ((AlertDialog) confirm[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work queued by the positive button runs only when the main looper is idled, and the
        // visibility checks depend on it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, edit.resultImg.getVisibility());
        assertEquals(View.GONE, edit.img.getVisibility());
        // The seek bar's progress must be mirrored as plain text in txtProgress.
        edit.txtSek.setProgress(60);
        assertEquals("60", edit.txtProgress.getText().toString());
        Bitmap before = edit.resultImg.getBitmap();
        assertEquals(714, before.getWidth());
        // Column 357 is the middle of the 714 px bitmap, and row 800 starts out opaque.
        assertEquals(255, Color.alpha(before.getPixel(357, 800)));
        // A full-width swipe along row 800 must clear that pixel. It must also clear row 825, so
        // the erased band reaches at least 25 px below the finger's line.
        swipe(edit.resultImg, 0, 800, 714, 800);
        assertEquals(0, Color.alpha(edit.resultImg.getBitmap().getPixel(357, 800)));
        assertEquals(0, Color.alpha(edit.resultImg.getBitmap().getPixel(357, 825)));

        click(edit, R.id.txt_save);
        Intent pay = started(edit, OrderPayMoneyActivity.class);
        assertEquals("9.90", pay.getStringExtra("price"));
        // The photo sent for payment must be one uploaded under Config.HOST plus files/.
        assertTrue(pay.getStringExtra("imgSrc").startsWith(Config.HOST + "files/"));
        shadowOf(edit).receiveResult(pay, Activity.RESULT_OK, null);
        savePaid(edit);
        // and the 1051x1500 copy made with the colour
        assertTrue(shadowOf(edit).getNextStartedService().getStringExtra("url").startsWith(Config.HOST + "files/"));
    }

    @Test
    public void editScreensReportAPhotoTheyCannotWrite() throws Exception {
        // storageFails is set up before any screen is built, and the same intent then feeds each
        // of the three edit screens in turn.
        File file = photo("unwritable.png", true);
        storageFails();
        Intent intent = new Intent().putExtra("path", file.getPath()).putExtra("width", 295).putExtra("height", 413);
        for (Class<? extends Activity> screen : Arrays.asList(DealZhenJianZhaoActivity.class,
                WorkZhenJianZhaoActivity.class, BanShenZhenJianZhaoActivity.class)) {
            // The toast record is reset on each pass, so an earlier screen's toast cannot satisfy
            // the wait for the next one.
            ShadowToast.reset();
            Robolectric.buildActivity(screen, intent).setup();
            waitFor(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
            // The screen's simple name is the assertion message, so a failure names the screen,
            // and no dialog may stay showing after the failure.
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Two fingers 100 px apart spread to 200 px. */
    private static void pinch(View view) {
        // Finger 0 goes down at x 100, and finger 1 joins at 200; the shift puts pointer index 1
        // into the action. Both then move out to 50 and 250, so their gap grows from 100 to 200.
        // Finally they lift in reverse order.
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 50, 250));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50, 250));
        view.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 50));
    }

    /**
     * Builds one event with a pointer for each x value. Ids run from 0 in order, and every pointer
     * sits at y 100.
     */
    private static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Down and event times are both 0, precision is 1 on both axes, and meta state, buttons,
        // device, edges, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

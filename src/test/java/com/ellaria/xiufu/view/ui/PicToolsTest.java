/*
 * Robolectric tests that drive the picture tool screens (cut, format, size, compress and the photo
 * sheet) through clicks and check the files they save. Each test first writes a small PNG with
 * picture() and opens a screen on it with open(), which passes the file's path and file Uri as
 * extras. click() idles the main looper after each tap, so posted work and toasts are done before
 * the asserts run. saved() then reads the saved file's path from the latest toast. sheet() chains
 * PicPaiBanActivity into PaiBanResultActivity and finds the sheet by comparing the storage folder
 * before and after saving.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellaria.xiufu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicToolsTest {

    /** A w x h PNG, red on the left half and blue on the right. */
    static File picture(int w, int h) throws Exception {
        // ARGB_8888 keeps the exact red and blue, so the only colour drift comes from the screen's
        // own saving.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // The clip limits drawColor to x from w/2 to w, so the left half keeps the red from
        // eraseColor: at w = 600, x 0 to 299 stay red and x 300 to 599 turn blue.
        canvas.clipRect(w / 2, 0, w, h);
        canvas.drawColor(Color.BLUE);
        // createTempFile gives each call a new name in the app's cache directory, so calls within
        // one test don't overwrite each other's picture.
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the picked file holds the
            // colours exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The screen as MainActivity opens it for a picked picture. */
    static <T extends Activity> T open(Class<T> screen, File picked) {
        Bundle bundle = new Bundle();
        bundle.putString("path", picked.getPath());
        bundle.putString("uri", Uri.fromFile(picked).toString());
        // setup() runs create, start and resume, so the screen's views are ready when it is
        // returned.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle)).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as saving and showing the
        // toast, before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file the last 保存成功 toast names. */
    static File saved() {
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // Passing the toast text as the message shows what the screen said when the save prefix is
        // missing.
        assertTrue(toast, toast.startsWith("保存成功："));
        // The rest of the toast after the prefix is taken as the full path of the saved file.
        return new File(toast.substring("保存成功：".length()));
    }

    /**
     * Loose thresholds leave room for lossy JPEG and WebP and for scaling: a pixel counts as red
     * only if its red is strong and its blue is weak, and blue is the reverse.
     */
    static boolean red(int c) { return Color.red(c) > 200 && Color.blue(c) < 60; }
    static boolean blue(int c) { return Color.blue(c) > 200 && Color.red(c) < 60; }

    @Test
    public void cutSavesTheCentredPartAtEachRatio() throws Exception {
        PicCutActivity activity = open(PicCutActivity.class, picture(600, 400));
        // The screen shows the picture at its full 600 px width.
        assertEquals(600, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img)).getDrawable()).getBitmap().getWidth());
        // Each row is the button, then the expected width and height. The height stays 400 and the
        // width follows the ratio: 400 at 1:1, 300 at 3:4 (400 × 3 / 4) and 533 at 4:3 (400 × 4 /
        // 3 = 533.3, cut down).
        int[][] cases = {{R.id.txt_one, 400, 400}, {R.id.txt_three, 300, 400}, {R.id.txt_four, 533, 400}};
        for (int[] c : cases) {
            click(activity, c[0]);
            File file = saved();
            // Cuts are saved under the public Pictures directory.
            assertTrue(file.getPath(), file.getPath().startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
            Bitmap cut = BitmapFactory.decodeFile(file.getPath());
            assertEquals(c[1], cut.getWidth());
            assertEquals(c[2], cut.getHeight());
            // A centred 400 px cut of the 600 px picture spans x 100 to 499. Cut pixel 2 is
            // picture pixel 102, which is red, and cut pixel 397 is picture pixel 497, which is
            // blue.
            assertTrue(red(cut.getPixel(2, 200)));
            assertTrue(blue(cut.getPixel(c[1] - 3, 200)));
        }
    }

    @Test
    public void formatSavesJpgPngAndWebp() throws Exception {
        PicFormatActivity activity = open(PicFormatActivity.class, picture(200, 100));
        int[] buttons = {R.id.txt_jpg, R.id.txt_png, R.id.txt_webp};
        // The MIME types are listed in the same order as the buttons and are compared with what
        // BitmapFactory reports while decoding.
        List<String> types = Arrays.asList("image/jpeg", "image/png", "image/webp");
        for (int i = 0; i < 3; i++) {
            click(activity, buttons[i]);
            File file = saved();
            assertTrue(file.getName().endsWith(new String[]{".jpg", ".png", ".webp"}[i]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            // outMimeType comes from the decoded bytes, so this checks the real format as well as
            // the file extension.
            assertEquals(types.get(i), options.outMimeType);
            assertEquals(200, bitmap.getWidth());
            // At the unchanged 200 px width, x = 150 lies in the blue right half (x 100 to 199).
            assertTrue(blue(bitmap.getPixel(150, 50)));
        }
    }

    @Test
    public void sizeSavesAtTheEnteredWidthAndHeight() throws Exception {
        PicSizeActivity activity = open(PicSizeActivity.class, picture(600, 400));
        ((EditText) activity.findViewById(R.id.edt_width)).setText("120");
        ((EditText) activity.findViewById(R.id.edt_height)).setText("90");
        click(activity, R.id.txt_right);
        Bitmap bitmap = BitmapFactory.decodeFile(saved().getPath());
        // The 600 × 400 picture comes out at exactly 120 × 90, so the entered width and height are
        // used as given even though 4:3 differs from the source's 3:2.
        assertEquals(120, bitmap.getWidth());
        assertEquals(90, bitmap.getHeight());
    }

    @Test
    public void sizeAsksForAnEmptyField() throws Exception {
        PicSizeActivity activity = open(PicSizeActivity.class, picture(60, 40));
        click(activity, R.id.txt_right);
        // With both fields empty the screen asks for the width first. Only after a width is
        // entered does it ask for the height.
        assertEquals("请输入宽度", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_width)).setText("30");
        click(activity, R.id.txt_right);
        assertEquals("请输入高度", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compressSavesAtTheChosenQualityAndShowsTheSize() throws Exception {
        CompressSizeActivity activity = open(CompressSizeActivity.class, picture(400, 300));
        SeekBar seek = activity.findViewById(R.id.seek_quality);
        // A save at quality 100 is made first to give a reference size.
        seek.setProgress(100);
        click(activity, R.id.txt_right);
        long best = saved().length();
        seek.setProgress(5);
        // The quality label follows the seek bar at once, without a click.
        assertEquals("压缩质量：5", ((TextView) activity.findViewById(R.id.txt_quality)).getText().toString());
        click(activity, R.id.txt_right);
        File file = saved();
        // Quality 5 must give a smaller file than quality 100.
        assertTrue(file.length() < best);
        BitmapFactory.Options options = new BitmapFactory.Options();
        assertEquals(400, BitmapFactory.decodeFile(file.getPath(), options).getWidth());
        // The size stays at 400 px wide and the output is JPEG even though the picked file was a
        // PNG.
        assertEquals("image/jpeg", options.outMimeType);
        String size = ((TextView) activity.findViewById(R.id.txt_size)).getText().toString();
        // The size label is formatted with the same Formatter and context, so the units and
        // rounding match what the screen shows.
        assertTrue(size, size.endsWith("压缩后：" + Formatter.formatFileSize(activity, file.length())));
    }

    /** PicPaiBanActivity with the given choices → the sheet PaiBanResultActivity saves. */
    Bitmap sheet(int sizeButton, int sheetButton, int type, int width, int height, int copies) throws Exception {
        // A 300 × 400 portrait picture, red on the left and blue on the right.
        File picked = picture(300, 400);
        PicPaiBanActivity choose = open(PicPaiBanActivity.class, picked);
        // The photo size is chosen, then the sheet orientation, then the choice is confirmed.
        click(choose, sizeButton);
        click(choose, sheetButton);
        click(choose, R.id.txt_right);
        // getNextStartedActivity returns the intent Robolectric recorded without launching it, so
        // the test can check its extras and then start the screen itself.
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals(PaiBanResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(picked.getPath(), intent.getStringExtra("path"));
        // The defaults -1 and 0 make a missing extra fail the assert instead of matching by
        // chance.
        assertEquals(type, intent.getIntExtra("type", -1));
        assertEquals(width, intent.getIntExtra("width", 0));
        assertEquals(height, intent.getIntExtra("height", 0));

        PaiBanResultActivity result = Robolectric.buildActivity(PaiBanResultActivity.class, intent).setup().get();
        RecyclerView cells = result.findViewById(R.id.img_recy);
        // The result screen fills its cells later, so the test waits until there are exactly
        // copies cells and every one of them has an image.
        waitFor(() -> {
            if (cells.getChildCount() != copies) return false;
            for (int i = 0; i < copies; i++) {
                if (((ImageView) cells.getChildAt(i).findViewById(R.id.img)).getDrawable() == null) return false;
            }
            return true;
        });
        // Moving the main looper clock on by a second runs delayed posts, after which the preview
        // image is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap preview = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.result_imgg)).getDrawable()).getBitmap();
        // Both tests expect a 1200 px wide, 1800 px tall preview, even though the landscape sheet
        // is saved as 1800 × 1200.
        assertEquals(1200, preview.getWidth());
        assertEquals(1800, preview.getHeight());

        File dir = Environment.getExternalStorageDirectory();
        // The names are listed before saving, so the one new file can be told apart afterwards.
        List<String> before = Arrays.asList(dir.list());
        click(result, R.id.txt_set);
        // The toast here is the bare 保存成功 with no path, unlike the other tool screens, which is
        // why the file is found by comparing folder listings.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        for (File file : dir.listFiles()) {
            if (!before.contains(file.getName())) {
                // The first name missing from the earlier listing is taken as the saved sheet.
                return BitmapFactory.decodeFile(file.getPath());
            }
        }
        throw new AssertionError("no sheet saved");
    }

    @Test
    public void landscapeSheetHoldsEightOneInchPhotos() throws Exception {
        // One-inch photos on a landscape sheet: type 0, 295 × 413 px and 8 copies.
        Bitmap sheet = sheet(R.id.rb_one, R.id.rb_heng, 0, 295, 413, 8);
        assertEquals(1800, sheet.getWidth());
        assertEquals(1200, sheet.getHeight());
        // 4 columns of 450 px, 2 rows of 433 px: each photo sits 10 px into its cell
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 2; row++) {
                // Each cell's photo starts 10 px in, so x + 20 is inside its red left half, and x
                // + 290 falls near its right edge at x + 305, in the blue. For column 1, row 1 the
                // test reads red at (470, 633) and blue at (740, 633).
                assertTrue(red(sheet.getPixel(col * 450 + 20, row * 433 + 200)));
                assertTrue(blue(sheet.getPixel(col * 450 + 290, row * 433 + 200)));
            }
        }
        // The bottom-right corner lies beyond every photo: the last photo ends at x 1655 and the
        // rows end by y 866, so the corner must be white background.
        assertEquals(Color.WHITE, sheet.getPixel(1790, 1190));
    }

    @Test
    public void portraitSheetHoldsFourTwoInchPhotos() throws Exception {
        // Two-inch photos on a portrait sheet: type 1, 413 × 579 px and 4 copies in 2 columns of
        // 600 px and 2 rows of 599 px.
        Bitmap sheet = sheet(R.id.rb_two, R.id.rb_shu, 1, 413, 579, 4);
        assertEquals(1200, sheet.getWidth());
        assertEquals(1800, sheet.getHeight());
        for (int col = 0; col < 2; col++) {
            for (int row = 0; row < 2; row++) {
                // x + 20 lies near the left edge of each 413 px photo and x + 410 near its right
                // edge. y + 300 is about halfway down a 579 px photo.
                assertTrue(red(sheet.getPixel(col * 600 + 20, row * 599 + 300)));
                assertTrue(blue(sheet.getPixel(col * 600 + 410, row * 599 + 300)));
            }
        }
        // The corner at (1190, 1790) lies past the two columns and rows of photos, so it must be
        // white background.
        assertEquals(Color.WHITE, sheet.getPixel(1190, 1790));
    }
}

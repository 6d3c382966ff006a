/*
 * Checks the home page's entries. Each of the eight tools, once tapped, records its number in
 * IndexFragment.current, and after a picture is picked MainActivity starts the matching screen
 * with the picture's path. A non-image file and a large picture are tried on the colour tool.
 * Three further entries are checked for the screen each opens.
 */
package com.ellaria.xiufu;

import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.photo;
import static com.ellaria.xiufu.TestSupport.pick;
import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.started;
import static com.ellaria.xiufu.TestSupport.storageFails;
import static com.ellaria.xiufu.TestSupport.text;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static com.ellaria.xiufu.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.common.util.SPUtils;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.fragment.ui.IndexFragment;
import com.ellaria.xiufu.view.ui.BanShenDemoActivity;
import com.ellaria.xiufu.view.ui.ChangeBgPhotoActivity;
import com.ellaria.xiufu.view.ui.ChangeColorZhenJianZhaoActivity;
import com.ellaria.xiufu.view.ui.CompressSizeActivity;
import com.ellaria.xiufu.view.ui.KoutuPhotoActivity;
import com.ellaria.xiufu.view.ui.PhotoRepairActivity;
import com.ellaria.xiufu.view.ui.PicCutActivity;
import com.ellaria.xiufu.view.ui.PicFormatActivity;
import com.ellaria.xiufu.view.ui.PicPaiBanActivity;
import com.ellaria.xiufu.view.ui.PicSizeActivity;
import com.ellaria.xiufu.view.ui.WorkPhotoActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeToolsTest {
    /**
     * TOOLS and SCREENS pair up by index, so both arrays must keep the same order and length; the
     * tool at index i sets IndexFragment.current to i + 1.
     */
    static final int[] TOOLS = {R.id.ll_cut, R.id.ll_format, R.id.ll_size, R.id.ll_compress, R.id.ll_paiban, R.id.ll_color, R.id.ll_koutu, R.id.ll_bg};
    static final Class<?>[] SCREENS = {PicCutActivity.class, PicFormatActivity.class, PicSizeActivity.class, CompressSizeActivity.class,
            PicPaiBanActivity.class, ChangeColorZhenJianZhaoActivity.class, KoutuPhotoActivity.class, ChangeBgPhotoActivity.class};

    MainActivity start() throws Exception {
        server();
        // Stores "0" under "isfirstu", the value MainActivityTest shows the privacy agreement
        // saving, so start-up skips that dialog.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isfirstu", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // signed out, the mine tab opens the sign-in at start
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    @Test
    public void eachToolPicksAnImageAndMainActivityHandsItOn() throws Exception {
        MainActivity main = start();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.one).getView();
        File file = photo("picked.png", true);
        for (int i = 0; i < TOOLS.length; i++) {
            click(home.findViewById(TOOLS[i]));
            // Worked: ll_format sits at index 1, so after its click current must be 2.
            assertEquals(i + 1, IndexFragment.current);
            pick(main, file);
            if (SCREENS[i] == ChangeColorZhenJianZhaoActivity.class) {
                // 换底色 first cuts the person out on the server
                waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            }
            // Reading the intent removes it from the queue, so the next pass sees only its own
            // tool's intent.
            Intent tool = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), tool.getComponent().getClassName());
            if (SCREENS[i] == ChangeColorZhenJianZhaoActivity.class) {
                assertTrue(tool.getStringExtra("path").startsWith(Config.HOST + "files/"));
            } else {
                assertEquals(file.getPath(), tool.getStringExtra("path"));
                assertEquals(Uri.fromFile(file).toString(), tool.getStringExtra("uri"));
            }
        }
    }

    @Test
    public void colourToolTellsOfAFileThatIsNoImageAndSendsALargePhotoItCannotCopy() throws Exception {
        MainActivity main = start();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.one).getView();
        click(home.findViewById(R.id.ll_color));
        pick(main, text("note.txt"));
        // A text file cannot be decoded as a picture, so picking it for the colour tool must end
        // in this toast.
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());

        // storageFails() runs before the second pick, so the 1500×2000 picture goes through while
        // storage is failing and must still reach the colour screen with a server path.
        storageFails();
        click(home.findViewById(R.id.ll_color));
        pick(main, write("large.png", Bitmap.createScaledBitmap(TestSupport.drawPhoto(true), 1500, 2000, false)));
        assertTrue(started(main, ChangeColorZhenJianZhaoActivity.class).getStringExtra("path").startsWith(Config.HOST + "files/"));
    }

    @Test
    public void featureEntriesOpenTheirScreens() throws Exception {
        MainActivity main = start();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.one).getView();
        // entries and screens pair up by index, like TOOLS and SCREENS; each intent is read
        // straight after its click.
        int[] entries = {R.id.ll_banshen, R.id.ll_work, R.id.ll_repair};
        Class<?>[] screens = {BanShenDemoActivity.class, WorkPhotoActivity.class, PhotoRepairActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

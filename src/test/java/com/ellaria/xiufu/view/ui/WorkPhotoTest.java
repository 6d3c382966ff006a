/*
 * Robolectric tests of the work-photo flow as a signed-in user. The first test starts at
 * KoutuPhotoActivity, follows the intent it starts into WorkZhenJianZhaoActivity, and there picks
 * a background colour and clothing, previews the result and reaches OrderPayMoneyActivity. It then
 * feeds a successful payment back to the screen. The second test drives WorkPhotoActivity: it is
 * refused a save with no picture, then picks a picture, colour and clothing and waits for the
 * order-saved toast. Each test signs in under its own name and uses its own photo file.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.clickItem;
import static com.ellaria.xiufu.TestSupport.photo;
import static com.ellaria.xiufu.TestSupport.pick;
import static com.ellaria.xiufu.TestSupport.savePaid;
import static com.ellaria.xiufu.TestSupport.server;
import static com.ellaria.xiufu.TestSupport.signIn;
import static com.ellaria.xiufu.TestSupport.started;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.common.Config;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkPhotoTest {

    @Test
    public void workPhotoIsCutOutDressedPreviewedAndOrdered() throws Exception {
        server();
        signIn("zhiyezhao");
        File file = photo("zhiyezhao.png", true);
        // Like the picture tools, the screen is opened with both the file path and its file Uri as
        // extras.
        KoutuPhotoActivity koutu = Robolectric.buildActivity(KoutuPhotoActivity.class, new Intent()
                .putExtra("path", file.getPath()).putExtra("uri", Uri.fromFile(file).toString())).setup().get();
        click(koutu, R.id.txt_work);
        Intent cut = started(koutu, WorkZhenJianZhaoActivity.class);
        // The cut-out is passed on as an address under the server's files/ path, not as the local
        // file.
        assertTrue(cut.getStringExtra("path").startsWith(Config.HOST + "files/"));

        WorkZhenJianZhaoActivity edit = Robolectric.buildActivity(WorkZhenJianZhaoActivity.class, cut).setup().get();
        // Both the cut-out image and the four banner items arrive later, so the test waits for
        // both.
        waitFor(() -> edit.img.getImageBitmap() != null && edit.bannerItems.size() == 4);
        assertEquals(750, edit.img.getImageBitmap().getWidth());
        clickItem(edit.recyColor, 3);
        // Colour item 3 paints the layout panel #98CFF8.
        assertEquals(Color.parseColor("#98CFF8"), ((ColorDrawable) edit.llPaiban.getBackground()).getColor());
        edit.rgCheck.check(R.id.rb_hz);
        // The clothing list is used only after the rb_hz option is checked. Picking its first item
        // loads the clothing image and checks rbCloth.
        clickItem(edit.llHuanzhuan, 0);
        waitFor(() -> edit.imgCloth.getDrawable() != null);
        assertTrue(edit.rbCloth.isChecked());

        click(edit, R.id.txt_ok);
        // After txt_ok the preview is a 1200 × 1600 bitmap. Its corner pixel carries the chosen
        // background colour.
        Bitmap preview = ((BitmapDrawable) edit.imgYulan.getDrawable()).getBitmap();
        assertEquals(1200, preview.getWidth());
        assertEquals(1600, preview.getHeight());
        assertEquals(Color.parseColor("#98CFF8"), preview.getPixel(5, 5));
        // The preview container and the water view are shown, and the editing panel is hidden.
        assertEquals(View.VISIBLE, edit.rl.getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.water).getVisibility());
        assertEquals(View.GONE, edit.llPaiban.getVisibility());

        click(edit, R.id.txt_set);
        Intent pay = started(edit, OrderPayMoneyActivity.class);
        // The price reaches the pay screen as the string 9.90, with two decimals.
        assertEquals("9.90", pay.getStringExtra("price"));
        // receiveResult hands RESULT_OK back to the edit screen as if the pay screen had finished,
        // before the paid save is checked.
        shadowOf(edit).receiveResult(pay, Activity.RESULT_OK, null);
        savePaid(edit);
    }

    @Test
    public void workPhotoScreenCutsOutColoursDressesAndSaves() throws Exception {
        server();
        signIn("zhiyezhao2");
        WorkPhotoActivity work = Robolectric.buildActivity(WorkPhotoActivity.class).setup().get();
        click(work, R.id.txt_set);
        // Saving before any picture is chosen only shows this toast.
        assertEquals("未检测到图片", ShadowToast.getTextOfLatestToast());

        click(work, R.id.sel_pic);
        pick(work, photo("zhiyezhao2.png", true));
        waitFor(() -> work.img.getDrawable() != null);
        clickItem(work.recyColor, 2);
        // Colour item 2 paints the panel #FF0202.
        assertEquals(Color.parseColor("#FF0202"), ((ColorDrawable) work.llPaiban.getBackground()).getColor());
        click(work, R.id.txt_huan);
        // txt_huan toggles the clothing list: the first tap shows it and the second hides it
        // again.
        assertEquals(View.VISIBLE, work.llHuanzhuan.getVisibility());
        clickItem(work.llHuanzhuan, 0);
        waitFor(() -> work.imgCloth.getDrawable() != null);
        click(work, R.id.txt_huan);
        assertEquals(View.GONE, work.llHuanzhuan.getVisibility());

        click(work, R.id.txt_set);
        // The save finishes later, so the test waits for the toast saying the order can be found
        // under my orders.
        waitFor(() -> "保存成功,可到我的订单证件照查看下载".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Runs the whole flow under Robolectric: a photo picked on BanShenDemoActivity goes through
 * ChangeColorZhenJianZhaoActivity, EraseActivity and OrderPayMoneyActivity. The cut-out path from
 * the started intent carries the photo into the editor, and the static Config.Bitmap carries it to
 * and back from the eraser. receiveResult plays each child screen returning OK. Every step relies
 * on what the previous step left behind, so the steps must stay in this order.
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
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.common.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeColorTest {

    @Test
    public void cutOutGetsColourOutfitErasureAndOrder() throws Exception {
        server();
        signIn("huandise");
        BanShenDemoActivity demo = Robolectric.buildActivity(BanShenDemoActivity.class).setup().get();
        click(demo, R.id.sel_pic);
        pick(demo, photo("huandise.png", true));
        // The editor is built directly from this path extra and not from the started intent, so
        // the path is the only thing passed on.
        String cutOut = started(demo, BanShenZhenJianZhaoActivity.class).getStringExtra("path");

        ChangeColorZhenJianZhaoActivity edit = Robolectric.buildActivity(ChangeColorZhenJianZhaoActivity.class,
                new Intent().putExtra("path", cutOut)).setup().get();
        // The bitmap loads asynchronously, so the test polls for it before it reads the height of
        // 1050.
        waitFor(() -> edit.img.getImageBitmap() != null);
        assertEquals(1050, edit.img.getImageBitmap().getHeight());

        clickItem(edit.recyColor, 2);
        // Item index 2 of the colour list must paint the llPaiban background exactly #FF0202.
        assertEquals(Color.parseColor("#FF0202"), ((ColorDrawable) edit.llPaiban.getBackground()).getColor());
        edit.rgCheck.check(R.id.rb_hz);
        clickItem(edit.llHuanzhuan, 0);
        waitFor(() -> edit.imgCloth.getDrawable() != null);
        assertTrue(edit.rbCloth.isChecked());
        // The outfit layer must draw above the photo, and the test checks this through elevation
        // rather than through child order.
        assertTrue(edit.imgCloth.getElevation() > edit.img.getElevation());

        click(edit, R.id.txt_tu);
        Intent erase = started(edit, EraseActivity.class);
        // Config.Bitmap is shared static state. Opening the eraser must put the editor's own
        // bitmap instance there, and after an OK result the editor must show whatever object the
        // field holds at that point, here a freshly drawn one.
        assertSame(edit.img.getImageBitmap(), Config.Bitmap);
        Config.Bitmap = drawPhoto(false);
        shadowOf(edit).receiveResult(erase, Activity.RESULT_OK, null);
        assertSame(Config.Bitmap, edit.img.getImageBitmap());

        click(edit, R.id.txt_right);
        Intent pay = started(edit, OrderPayMoneyActivity.class);
        assertEquals("9.90", pay.getStringExtra("price"));
        // When the pay screen starts, the view with id water must already be gone.
        assertEquals(View.GONE, edit.findViewById(R.id.water).getVisibility());
        shadowOf(edit).receiveResult(pay, Activity.RESULT_OK, null);
        savePaid(edit);
    }
}

/*
 * Covers PhotoRepairActivity from picking a photo to opening the repair payment, using the click
 * and picture helpers shared with PicToolsTest. The picked file comes back through a simulated
 * ACTION_PICK result. The repaired image must load before save_pic creates an order, and the test
 * checks that order against the server's list. A second test shows that both actions refuse to run
 * without a photo.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.call;
import static com.ellaria.xiufu.TestSupport.login;
import static com.ellaria.xiufu.TestSupport.params;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static com.ellaria.xiufu.view.ui.PicToolsTest.click;
import static com.ellaria.xiufu.view.ui.PicToolsTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.SPUtils;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.http.HttpManager;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoRepairTest {

    @Test
    public void repairOrderShowsTheRepairedPhotoAndOpensItsPayment() throws Exception {
        String token = login("photo-repair");
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        // The token is stored first, so the screen starts with a logged-in user.
        PhotoRepairActivity activity = Robolectric.buildActivity(PhotoRepairActivity.class).setup().get();
        ImageView before = activity.findViewById(R.id.img_);
        ImageView later = activity.findViewById(R.id.img_later);

        click(activity, R.id.sel_pic);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = picture(300, 400);
        // The picker's result is handed back as a file Uri for a freshly made 300 by 400 picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> before.getDrawable() != null);
        // Only the original shows at this point, and the repaired view stays empty until repair
        // runs.
        assertNull(later.getDrawable());

        click(activity, R.id.txt_right);
        // Repair loads asynchronously, so the test polls the second image view.
        waitFor(() -> later.getDrawable() != null);

        // a repair paid before leaves "pay" set; this unpaid order must not show it as paid
        SPUtils.put(activity, "pay", "1");
        click(activity, R.id.save_pic);
        // Saving must open the repair pay screen for the first order the server lists with status
        // 1. Its id, price of 19.90 and uploaded photo URL are all checked against that order.
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(POrderPayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = call(HttpManager.getInstance()::getPorderList, params("token", token, "p", "1", "per", "10", "status", "1"))
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("order_id"));
        assertEquals("19.90", pay.getStringExtra("price"));
        assertEquals(order.get("photo_url").getAsString(), pay.getStringExtra("imgSrc"));
        assertTrue(pay.getStringExtra("imgSrc").contains("/files/"));
        POrderPayMoneyActivity payScreen = Robolectric.buildActivity(POrderPayMoneyActivity.class, pay).setup().get();
        assertEquals("￥19.90", ((TextView) payScreen.findViewById(R.id.txt_price)).getText().toString());
        // Even with the stale pay flag set, the new pay screen must show the price and no success
        // dialog.
        assertNull(PayScreensTest.shownDialog("支付成功"));
    }

    @Test
    public void repairAndSaveWaitForTheirPhoto() throws Exception {
        // No token and no picture here, so each action can only refuse.
        PhotoRepairActivity activity = Robolectric.buildActivity(PhotoRepairActivity.class).setup().get();
        click(activity, R.id.txt_right);
        // Repair without a picture only shows a toast, and saving before repair shows a second
        // one.
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.save_pic);
        assertEquals("请先修复照片", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

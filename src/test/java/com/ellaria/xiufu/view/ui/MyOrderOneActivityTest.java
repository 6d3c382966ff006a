/*
 * Exercises MyOrderOneActivity against orders the test creates on the server: eleven of type 2,
 * one of type 3 and two repair orders, one of them paid. The open, waitForItems, item and started
 * helpers share the activity and list fields. Because of this, open must run first, and
 * waitForItems must come before item, which only sees laid-out rows. The first test covers the
 * repair, type 2 and cut-out modes; the second checks that failed list requests reset the paging.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.call;
import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.login;
import static com.ellaria.xiufu.TestSupport.params;
import static com.ellaria.xiufu.TestSupport.swipe;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.common.preimgloader.PreViewActivity;
import com.common.util.SPUtils;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyOrderOneActivityTest {
    static final String PHOTO = Config.HOST + "uploads/banner/5_1.png";
    MyOrderOneActivity activity;
    RecyclerView list;

    /**
     * The token is stored before the screen is built, so it is already in place when the screen
     * starts.
     */
    void open(String token) {
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        activity = Robolectric.buildActivity(MyOrderOneActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderOneActivity.class)
                .putExtra("title", "订单中心").putExtra("type", 3)).setup().get();
        list = activity.findViewById(R.id.recyclerview);
    }

    void waitForItems(int count) throws Exception {
        // A count alone is not enough: the wait also needs children laid out, otherwise item would
        // find no view holder.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out, so
     * callers wait or scroll first.
     */
    View item(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    String started() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsPagesPaysDownloadsAndDeletes() throws Exception {
        String token = login("orders");
        // Eleven orders are one more than a page of ten, so a load-more adds exactly one row.
        for (int i = 0; i < 11; i++) {
            call(HttpManager.getInstance()::order, params("token", token, "type", "2", "photo_url", PHOTO));
        }
        call(HttpManager.getInstance()::order, params("token", token, "type", "3", "photo_url", PHOTO));
        // Only the first repair order's id is kept, and that order gets paid through the same
        // PayTask the app uses.
        String repair = call(HttpManager.getInstance()::Xorder, params("token", token, "photo_url", PHOTO)).get("order_id").getAsString();
        call(HttpManager.getInstance()::Xorder, params("token", token, "photo_url", PHOTO));
        // the older repair order is paid
        String form = call(HttpManager.getInstance()::getPPayForm, params("token", token, "order_id", repair, "pay_method", "alipay"))
                .get("pay_parameters").getAsString();
        PayTask.answerPaidOnce();
        new PayTask(null).payV2(form, true);

        open(token);
        waitForItems(2);
        // The unpaid order, created second, is listed first.
        assertEquals("待支付", ((TextView) item(0, R.id.status)).getText().toString());
        assertEquals("已支付", ((TextView) item(1, R.id.status)).getText().toString());
        // a repair order paid before leaves "pay" set; the unpaid one's pay screen must not show it as paid
        SPUtils.put(activity, "pay", "1");
        click(item(0, R.id.pay));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(POrderPayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("19.90", pay.getStringExtra("price"));
        Robolectric.buildActivity(POrderPayMoneyActivity.class, pay).setup();
        // Building the pay screen with the stale flag must not bring up the success dialog.
        assertEquals(null, PayScreensTest.shownDialog("支付成功"));
        // On a paid order the pay button starts DownloadService with a file URL instead of opening
        // a pay screen.
        click(item(1, R.id.pay));
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(true, download.getStringExtra("url").startsWith(Config.HOST + "files/"));
        click(item(1, R.id.photo));
        assertEquals(PreViewActivity.class.getName(), started());
        // Deleting the unpaid order leaves only the paid one.
        click(item(0, R.id.delorder));
        waitForItems(1);
        assertEquals("已支付", ((TextView) item(0, R.id.status)).getText().toString());

        click(activity.findViewById(R.id.zjz_btn));
        // Type 2 shows the first page of ten. Pulling up at the bottom, from y 200 to minus 100,
        // loads the eleventh order. Pulling down at the top, from 200 to 500, reloads only the
        // first page, which brings the count back to ten.
        waitForItems(10);
        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        swipe(activity.findViewById(R.id.refresh), 100, 200, 100, -100);
        waitForItems(11);
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        swipe(activity.findViewById(R.id.refresh), 100, 200, 100, 500);
        waitForItems(10);
        // A type-2 order opens OrderPayMoneyActivity at 9.90 with its stored photo URL.
        click(item(0, R.id.pay));
        Intent payOrder = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayMoneyActivity.class.getName(), payOrder.getComponent().getClassName());
        assertEquals("9.90", payOrder.getStringExtra("price"));
        assertEquals(PHOTO, payOrder.getStringExtra("imgSrc"));

        click(activity.findViewById(R.id.kt_btn));
        waitForItems(1);
        assertEquals("￥5.90", ((TextView) item(0, R.id.price)).getText().toString());
        // a cut-out order is deleted too; the screen then goes back to the repair orders
        click(item(0, R.id.delorder));
        // CURRENT_TYPE is static, so the test polls it rather than a view, then checks the server
        // list directly.
        waitFor(() -> MyOrderOneActivity.CURRENT_TYPE == 0);
        assertEquals(0, call(HttpManager.getInstance()::getOrderList, params("token", token, "type", "3", "p", "1", "per", "10", "status", ""))
                .getAsJsonArray("list").size());
    }

    @Test
    public void aFailedListRequestFinishesItsIndicatorAndRollsBackALoadMore() throws Exception {
        String token = login("orders-fail");
        open(token);
        // The account is deleted after the screen opens, so the later list requests run without
        // it.
        call(HttpManager.getInstance()::delAccount, params("token", token));
        View layout = activity.findViewById(R.id.refresh);
        for (int mode : new int[]{R.id.zjz_btn, R.id.hb_btn}) {
            click(activity.findViewById(mode));
            // the mode's failed requests leave no indicator on, so a pull up loads more
            waitFor(() -> {
                // The pull is repeated until one is taken as a load-more, which sets page to 2. A
                // failed load must then roll page back to 1.
                swipe(layout, 100, 200, 100, -100);
                return activity.page == 2;
            });
            waitFor(() -> activity.page == 1);
        }
    }
}

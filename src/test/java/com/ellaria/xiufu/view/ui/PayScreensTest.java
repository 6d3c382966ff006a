/*
 * Exercises the two pay screens, OrderPayMoneyActivity and POrderPayMoneyActivity, with Alipay and
 * WeChat answers played through PayTask and the WeChat entry screens. The open helper logs in,
 * creates a fresh order and builds the screen with the same three extras each time. shownDialog is
 * shared with other tests as the single check for a visible success dialog. Flags stored in
 * SPUtils carry the repair payment's state between screens.
 */
package com.ellaria.xiufu.view.ui;

import static com.ellaria.xiufu.TestSupport.call;
import static com.ellaria.xiufu.TestSupport.click;
import static com.ellaria.xiufu.TestSupport.login;
import static com.ellaria.xiufu.TestSupport.params;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static com.ellaria.xiufu.TestSupport.wechat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.common.util.SPUtils;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    static final String PHOTO = Config.HOST + "uploads/banner/5_1.png";
    String token;

    <T extends Activity> T open(Class<T> screen, boolean repair) throws Exception {
        // The login name comes from the screen's class, so both opens in one test act as the same
        // user. Each open still creates a new order.
        token = login("pay-" + screen.getSimpleName());
        SPUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        // A repair order comes from Xorder; any other comes from order with type 2. The price
        // extra is 9.90 either way.
        String id = repair
                ? call(HttpManager.getInstance()::Xorder, params("token", token, "photo_url", PHOTO)).get("order_id").getAsString()
                : call(HttpManager.getInstance()::order, params("token", token, "type", "2", "photo_url", PHOTO)).get("order_id").getAsString();
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("order_id", id).putExtra("price", "9.90").putExtra("imgSrc", PHOTO)).setup().get();
    }

    /**
     * Returns the latest alert dialog only if it is showing and has exactly this title, otherwise
     * null. A null result therefore means no such dialog is on screen.
     */
    static AlertDialog shownDialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString()) ? dialog : null;
    }

    @Test
    public void alipayUnpaidToastsTheMemoAndWechatSendsThePayReq() throws Exception {
        OrderPayMoneyActivity activity = open(OrderPayMoneyActivity.class, false);
        waitFor(() -> ((ImageView) activity.findViewById(R.id.realImg)).getDrawable() != null);
        assertEquals("￥9.90", ((TextView) activity.findViewById(R.id.txt_price)).getText().toString());

        // No PayTask answer is queued, so Alipay's default outcome must show the expected toast
        // and no success dialog.
        click(activity.findViewById(R.id.btn_ok));
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shownDialog("支付成功"));

        // Requests are captured only from this call on, so the captured list starts empty before
        // the WeChat pay button is clicked.
        List<BaseReq> sent = wechat();
        click(activity.findViewById(R.id.rb_pay_wx));
        click(activity.findViewById(R.id.btn_ok));
        waitFor(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        assertEquals("1900000109", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.prepayId.length() > 0 && req.sign.length() > 0);

        // Leaving an unpaid order must ask for confirmation first. The looper is idled so the
        // dialog exists, and the negative button then closes the screen.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前未支付成功，确认退出吗", shadowOf(exit).getMessage().toString());
        click(exit.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidOrderShowsSuccessAndReturnsOk() throws Exception {
        OrderPayMoneyActivity activity = open(OrderPayMoneyActivity.class, false);
        // One queued paid answer makes the next payment succeed. Confirming the dialog must then
        // finish with RESULT_OK for the caller.
        PayTask.answerPaidOnce();
        click(activity.findViewById(R.id.btn_ok));
        waitFor(() -> shownDialog("支付成功") != null);
        click(shownDialog("支付成功").getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void repairPaymentKeepsItsFlags() throws Exception {
        POrderPayMoneyActivity activity = open(POrderPayMoneyActivity.class, true);
        PayTask.answerPaidOnce();
        click(activity.findViewById(R.id.btn_ok));
        waitFor(() -> shownDialog("支付成功") != null);
        // The default of 0 makes a flag that was never written fail the check.
        assertEquals("1", SPUtils.get(activity, "pay", "0"));
        assertEquals("1", SPUtils.get(activity, "isSuccess", "0"));
        click(shownDialog("支付成功").getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());

        // coming back with "pay" set shows the success again
        SPUtils.put(activity, "isSuccess", "0");
        POrderPayMoneyActivity again = open(POrderPayMoneyActivity.class, true);
        assertEquals("1", SPUtils.get(again, "isSuccess", "0"));
        assertTrue(shownDialog("支付成功") != null);
        // With the dialog already up, a back press finishes the screen directly.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /** WeChat hands the payment's result to WXPayEntryActivity, which finishes. */
    static void wechatAnswers(int errCode) {
        // The entry screen is built on its own and given a response that carries only the error
        // code.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatPaymentResultReachesThePayScreen() throws Exception {
        OrderPayMoneyActivity activity = open(OrderPayMoneyActivity.class, false);
        // The result is checked only when the pay screen resumes, so the test calls onResume by
        // hand after each answer.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        activity.onResume();
        assertEquals(null, shownDialog("支付成功"));
        wechatAnswers(BaseResp.ErrCode.ERR_OK);
        activity.onResume();
        assertTrue(shownDialog("支付成功") != null);
    }
}

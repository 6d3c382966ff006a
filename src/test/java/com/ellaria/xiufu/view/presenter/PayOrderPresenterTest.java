/*
 * Checks that a failure from PayOrderPresenter.getOrderPayInfo arrives at the view's showErrorMsg.
 * The test logs in, creates a repair order through HttpManager.Xorder, and then asks for alipay
 * pay info on that order id, which the server rejects. Only showErrorMsg records anything; the
 * other view callbacks do nothing.
 */
package com.ellaria.xiufu.view.presenter;

import static com.ellaria.xiufu.TestSupport.call;
import static com.ellaria.xiufu.TestSupport.login;
import static com.ellaria.xiufu.TestSupport.params;
import static com.ellaria.xiufu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.view.contract.PayOrderContract;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOrderPresenterTest {
    /**
     * Written by showErrorMsg; null until the failure arrives, which waitFor polls for.
     */
    String error;

    /**
     * Built at field initialisation, with a Robolectric activity as its context, once per test
     * instance.
     */
    PayOrderPresenter presenter = new PayOrderPresenter(new PayOrderContract.PayOrderView() {
        public void showProgress() { }
        public void hideProgress() { }
        public void showErrorMsg(String msg) { error = msg; }
        public void payWxInfo(JSONObject jsonObject) { }
        public void payAliayInfo(String info) { }
    }, Robolectric.buildActivity(Activity.class).setup().get());

    @Test
    public void serverErrorReachesShowErrorMsg() throws Exception {
        String token = login("pay-form-repair");
        // The new order's id is read from the order_id field of the response data.
        String orderId = call(HttpManager.getInstance()::Xorder, params("token", token, "photo_url", Config.HOST + "uploads/banner/5_1.png"))
                .get("order_id").getAsString();

        // the repair order is unknown to the Order controller
        presenter.getOrderPayInfo(token, orderId, "alipay");
        waitFor(() -> error != null);
        assertEquals("订单不存在", error);
    }
}

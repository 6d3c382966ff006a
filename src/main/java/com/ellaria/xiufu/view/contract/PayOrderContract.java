/*
 * Groups the view, presenter and model interfaces for fetching an order's payment info. Presenter
 * calls take a token, order id and pay method, and the model versions add an HttpOnNextListener
 * for the reply. The view gets progress, errors, a JSONObject for payWxInfo and a String for
 * payAliayInfo.
 */
package com.ellaria.xiufu.view.contract;

import com.common.net.listener.HttpOnNextListener;

import org.json.JSONObject;

public interface PayOrderContract {

    interface PayOrderView {
        void showProgress();

        void hideProgress();

        void showErrorMsg(String msg);

        void payWxInfo(JSONObject jsonObject);

        void payAliayInfo(String jsonObject);
    }

    interface PayOrderPtr {
        void getOrderPayInfo(String token, String order_id, String pay_method);

        void getPOrderPayInfo(String token, String order_id, String pay_method);
    }

    interface PayOrderMdl {
        void getOrderPayInfo(String token, String order_id, String pay_method, HttpOnNextListener listener);

        void getPOrderPayInfo(String token, String order_id, String pay_method, HttpOnNextListener listener);
    }
}

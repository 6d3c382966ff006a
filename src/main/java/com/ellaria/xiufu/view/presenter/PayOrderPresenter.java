/*
 * Turns payment-info responses into calls on the pay view. Each public method asks PayOrderModel
 * to send a request and supplies a listener that picks the view callback from the response text.
 * Text containing "alipay" goes to payAliayInfo with the pay_parameters string; anything else is
 * parsed with org.json and passed to payWxInfo. Request failures reach showErrorMsg as the error's
 * text, and the two methods differ only in which model method they call.
 */
package com.ellaria.xiufu.view.presenter;

import android.content.Context;

import com.common.mvpbase.BasePresenter;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.util.JSONUtils;
import com.common.util.LogUtil;
import com.google.gson.JsonObject;
import com.ellaria.xiufu.view.contract.PayOrderContract;
import com.ellaria.xiufu.view.model.PayOrderModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderPresenter extends BasePresenter<PayOrderContract.PayOrderView> implements PayOrderContract.PayOrderPtr {
    /**
     * The constructor creates this model from the given context, so each presenter owns its own
     * model.
     */
    private PayOrderModel mPayOrderMdl;
    public PayOrderPresenter(PayOrderContract.PayOrderView mView,Context context) {
        super(mView);
        mPayOrderMdl = new PayOrderModel(context);
    }

    @Override
    public void getOrderPayInfo(String token, String order_id, String pay_method) {
        mPayOrderMdl.getOrderPayInfo(token, order_id,pay_method, new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object response) {
                LogUtil.d("dsfasdf",response.toString());
                // This is a plain substring test over the whole response text, so "alipay"
                // appearing in any key or value selects this branch. That branch reads the
                // response through Gson instead of org.json.
                if (response.toString().contains("alipay")){
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(response);
                    mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                }else {
                    try {
                        // A response that is not valid JSON is shown to the view as an error.
                        mView.payWxInfo(new JSONObject(response.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showErrorMsg("支付发生错误");
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                mView.showErrorMsg(error.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Mirrors getOrderPayInfo line for line, including the "alipay" substring test and the
     * org.json fallback; only the model method differs.
     */
    @Override
    public void getPOrderPayInfo(String token, String order_id, String pay_method) {
        mPayOrderMdl.getPOrderPayInfo(token, order_id,pay_method, new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Object response) {
                LogUtil.d("dsfasdf",response.toString());
                if (response.toString().contains("alipay")){
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(response);
                    mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                }else {
                    try {
                        mView.payWxInfo(new JSONObject(response.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showErrorMsg("支付发生错误");
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                mView.showErrorMsg(error.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

/*
 * Builds the parameters for two payment-info requests and hands them to the shared HttpManager.
 * Both methods put the same token, order_id and pay_method keys into a map and wrap it, with the
 * caller's listener, in a ProgressSubscriber carrying the same message text. They differ only in
 * the HttpManager method they call: getPayForm or getPPayForm.
 */
package com.ellaria.xiufu.view.model;

import android.content.Context;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.util.LogUtil;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.view.contract.PayOrderContract;

import java.util.HashMap;
import java.util.Map;

public class PayOrderModel implements PayOrderContract.PayOrderMdl {
    /**
     * Every ProgressSubscriber this model creates receives this context, which is kept for the
     * model's lifetime.
     */
    private Context context;

    public PayOrderModel(Context context) {
        this.context = context;
    }

    @Override
    public void getOrderPayInfo(String token,String order_id,String pay_method,HttpOnNextListener listener) {
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("order_id",order_id);
        map.put("pay_method",pay_method);
        LogUtil.d("sdfasd","order_id=" + order_id + ", pay_method=" + pay_method);
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(listener,context,true,false,"获取支付信息"),map);
        HttpManager.getInstance().getPayForm(subjectPost);
    }


    /**
     * Builds the same map and subscriber as getOrderPayInfo and differs only in the HttpManager
     * call, so a change to the parameters has to be made in both methods.
     */
    @Override
    public void getPOrderPayInfo(String token, String order_id, String pay_method, HttpOnNextListener listener) {
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("order_id",order_id);
        map.put("pay_method",pay_method);
        LogUtil.d("sdfasd","order_id=" + order_id + ", pay_method=" + pay_method);
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(listener,context,true,false,"获取支付信息"),map);
        HttpManager.getInstance().getPPayForm(subjectPost);
    }
}

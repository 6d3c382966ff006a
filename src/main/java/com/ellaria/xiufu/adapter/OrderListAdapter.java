/*
 * Binds each order to its row. It shows the price with a yuan sign, the paid state and the action
 * button label chosen from status, and loads the photo with Glide.
 */
package com.ellaria.xiufu.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.domain.OrderListBean;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean.Item, BaseViewHolder> {

    public OrderListAdapter(int layoutResId, List<OrderListBean.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.Item item) {
        // "1".equals also handles a null status, which counts as paid.
        boolean unpaid = "1".equals(item.status);
        // Status "1" with allprice "9.9" shows ￥9.9, 待支付 and 支付. Taps on pay, delorder and photo
        // reach the adapter's item child click listener.
        helper.setText(R.id.price, "￥" + item.allprice)
                .setText(R.id.status, unpaid ? "待支付" : "已支付")
                .setText(R.id.pay, unpaid ? "支付" : "下载")
                .addOnClickListener(R.id.pay)
                .addOnClickListener(R.id.delorder)
                .addOnClickListener(R.id.photo);
        Glide.with(mContext).load(item.photo_url).into((ImageView) helper.getView(R.id.photo));
    }
}

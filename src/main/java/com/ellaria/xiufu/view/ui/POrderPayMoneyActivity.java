/*
 * The same pay screen as OrderPayMoneyActivity, except that it requests pay parameters through
 * getPOrderPayInfo and reports the outcome through the shared "pay" preference instead of an
 * activity result. An Alipay success, or the success dialog's confirm, writes "pay" as "1". The
 * leave-confirmation's first button and an Alipay parse failure write "0". onResume shows the
 * success dialog whenever the flag reads "1". The back key finishes directly, while the title's
 * back button goes through exit().
 */
package com.ellaria.xiufu.view.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.common.dialog.MyDialog;
import com.common.dialog.ZDYTipDialog;
import com.common.util.SPUtils;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.app.TimeControlApplication;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.view.contract.PayOrderContract;
import com.ellaria.xiufu.view.presenter.PayOrderPresenter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class POrderPayMoneyActivity extends BaseActivity<PayOrderPresenter>
        implements PayOrderContract.PayOrderView {


    @BindView(R.id.rb_pay_zfb)
    RadioButton rbPayZfb;
    @BindView(R.id.rb_pay_wx)
    RadioButton rbPayWx;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.realImg)
    ImageView realImg;

    /**
     * First listener dismisses, resets "pay" to "0" and finishes; second only dismisses.
     */
    private MaterialMsgDialog dialog;
    /**
     * Set to true on success; exit() then writes isSuccess "0" and finishes without asking.
     */
    private boolean isPay = false;
    /**
     * Built on the main thread at construction, so results posted from payZFB's worker thread are
     * handled where dialogs can be shown.
     */
    private Handler zfbHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                // Gson converts the payV2 result map into JSON text for JSONObject, keeping null
                // entries because of serializeNulls. A missing "memo" or "resultStatus" throws
                // into the catch.
                JSONObject jsonObject = new JSONObject(gson.toJson(msg.obj));
                ToastUtil.getInstance().showErrorMsg(jsonObject.getString("memo"));
                // getInt also accepts a numeric string, so "9000" in the map becomes 9000.
                int status = jsonObject.getInt("resultStatus");
                // 9000 is the Alipay status for a successful payment
                if (status == 9000) {
                    isPay = true;
                    payDialog.show();
                    SPUtils.put(mContext, "pay", "1");
                    SPUtils.put(mContext, "isSuccess", "1");
                }
            } catch (JSONException e) {
                ToastUtil.getInstance().showErrorMsg("支付发生错误");
                SPUtils.put(mContext, "pay", "0");
            }
        }
    };

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    protected void initEventAndData() {
        txtRight.setText("");

        // Extras "price", "imgSrc" and "order_id" are required; with none, getExtras() returns
        // null and this throws.
        txtPrice.setText("￥" + getIntent().getExtras().getString("price"));
        txtTitle.setText("支付订单");
        Glide.with(mContext)
                .load(getIntent().getExtras().getString("imgSrc"))
                .into(realImg);

        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(), "退出提示", "当前未支付成功，确认退出吗",
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SPUtils.put(mContext, "pay", "0");
                        finish();
                    }
                }, "继续支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

        // Confirm writes "pay" as "1" and finishes without setting an activity result.
        payDialog = new ZDYTipDialog(this, "支付成功", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
                SPUtils.put(mContext, "pay", "1");
                finish();
            }
        });
    }

    @Override
    protected void createPresenter() {
        mPresenter = new PayOrderPresenter(this, this);
    }

    private ZDYTipDialog payDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // "pay" is not reset here, so a stored "1" shows the success dialog again on each resume
        // until something writes "0". payDialog must already exist from initEventAndData.
        String isPayState = SPUtils.get(this, "pay", "0").toString();
        if ("1".equals(isPayState)) {
            SPUtils.put(this, "isSuccess", "1");
            isPay = true;
            payDialog.show();
        }
    }

    private void exit() {
        if (!isPay) {
            dialog.show();
        } else {
            SPUtils.put(mContext, "isSuccess", "0");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.txt_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                exit();
                break;
            case R.id.btn_ok:
                String payWay;
                // Any state other than Alipay being checked selects "wxpay".
                if (rbPayZfb.isChecked()) {
                    payWay = "alipay";
                } else {
                    payWay = "wxpay";
                }
                // Unlike OrderPayMoneyActivity, this asks the presenter through getPOrderPayInfo
                // for the same order id and pay way.
                mPresenter.getPOrderPayInfo(token, getIntent().getExtras().getString("order_id"), payWay);
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    public void payWxInfo(JSONObject jsonObject) {
        try {
            // Fields other than the app id and package come from "pay_parameters". A missing one
            // throws, the catch only prints, and nothing is sent.
            jsonObject = jsonObject.getJSONObject("pay_parameters");
            PayReq request = new PayReq();
            request.appId = "WECHAT_APP_ID_PLACEHOLDER";
            request.partnerId = jsonObject.getString("partnerid");
            request.prepayId = jsonObject.getString("prepayid");
            request.nonceStr = jsonObject.getString("noncestr");
            request.timeStamp = jsonObject.getString("timestamp");
            request.packageValue = "Sign=WXPay";
            request.sign = jsonObject.getString("sign");
            TimeControlApplication.getIwxapi().sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payAliayInfo(String jsonObject) {
        payZFB(jsonObject);
    }

    /**
     * payV2 waits for the user in the Alipay UI, so it runs on a new thread and its result returns
     * through zfbHandle.
     */
    private void payZFB(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(POrderPayMoneyActivity.this);
                Map<String, String> result = payTask.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                zfbHandle.sendMessage(msg);
            }
        };
        Thread zfbThread = new Thread(payRunnable);
        zfbThread.start();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_order;
    }
}

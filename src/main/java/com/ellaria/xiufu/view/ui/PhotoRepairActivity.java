/*
 * Repairs an old photo in three steps. sel_pic opens a picker, and onActivityResult keeps the
 * chosen file's path in selPic and previews it. The 修复 button uploads that file to add_img; on a
 * code-0 reply, its image_url goes to repair, which creates an order through HttpManager.Xorder
 * and stores the order's id, price and repaired photo URL. save_pic then opens
 * POrderPayMoneyActivity with those three values. An empty string in selPic or orderId marks a
 * step not yet done, and the click handler blocks the next step until it is filled.
 */
package com.ellaria.xiufu.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.LogUtil;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.SelectPicUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoRepairActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txt_right;
    @BindView(R.id.img_)
    ImageView img_;
    @BindView(R.id.img_later)
    ImageView img_later;
    @BindView(R.id.sel_pic)
    TextView sel_pic;
    @BindView(R.id.save_pic)
    TextView save_pic;
    /**
     * Holds an empty string until a picture is picked; the 修复 button refuses to upload while it
     * stays empty.
     */
    private String selPic = "";
    /**
     * Holds an empty string until repair succeeds; save_pic refuses to open payment while it stays
     * empty.
     */
    private String orderId = "";
    private String price;
    private String imgSrc;

    @Override
    protected int getLayout() {
        return R.layout.activity_photo_repair;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("老照片修复");
        txt_right.setText("修复");
    }

    @OnClick({R.id.txt_back, R.id.txt_right, R.id.sel_pic, R.id.save_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.sel_pic:
                // The picked image comes back through onActivityResult, which only accepts request
                // code 1.
                SelectPicUtil.selectPic(this, 1, 1);
                break;
            case R.id.txt_right:
                if ("".equals(selPic)) {
                    ToastUtil.getInstance().showErrorMsg("请先选择图片");
                    return;
                }
                up(selPic);
                break;
            case R.id.save_pic:
                if ("".equals(orderId)) {
                    ToastUtil.getInstance().showErrorMsg("请先修复照片");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putString("price", price);
                bundle.putString("imgSrc", imgSrc);
                SPUtils.put(this, "pay", "0");
                StartActivityUtil.startActivity(this, POrderPayMoneyActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is taken. A cancelled pick leaves any
        // earlier selPic and preview in place.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // getRealFilePath turns the returned content URI into a file path, which up later
            // opens as a File.
            selPic = getRealFilePath(this, data.getData());
            Glide.with(this).load(selPic).into(img_);
        }
    }

    private void up(String path) {
        try {
            RequestParams params = new RequestParams();
            // put throws FileNotFoundException if the path no longer names a file; it is logged
            // and no upload is made.
            params.put("image", new File(path));

            AsyncHttpClient client = new AsyncHttpClient();
            // The token is sent both as a header and as a form field, the same way as the other
            // upload screens.
            client.addHeader("token", token);
            params.put("token", token);
            client.post(Config.HOST + "/app.php?c=Order&a=add_img", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.e("backdata", responseString);
                    try {
                        JSONObject json = new JSONObject(responseString);
                        // A non-zero code shows the server's msg and stops here, so repair is not
                        // called and orderId stays unchanged.
                        if (json.getInt("code") == 0) {
                            repair(json.getJSONObject("data").getString("image_url"));
                        } else {
                            ToastUtil.getInstance().showErrorMsg(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * Creates the repair order for an already uploaded image URL. Here the token travels inside
     * the posted map rather than as a header.
     */
    private void repair(String imageUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("photo_url", imageUrl);
        SubjectPost post = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                // These three fields are what save_pic passes to the payment screen. All three
                // keys must be in the reply for getAsString to succeed.
                orderId = jsonObject.get("order_id").getAsString();
                price = jsonObject.get("allprice").getAsString();
                imgSrc = jsonObject.get("photo_url").getAsString();
                // The repaired result is shown in img_later, beside the original preview in img_.
                Glide.with(PhotoRepairActivity.this).load(imgSrc).into(img_later);
            }

            @Override
            public void onFail(Object o) {
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }
        }, mContext, true, false, "修复中..."), map);
        HttpManager.getInstance().Xorder(post);
    }
}

/*
 * Lets the user replace the background of a photo. On open it reads a file path and a URI from the
 * intent extras and uploads the image to a cutout endpoint; the image is first rescaled if either
 * side is 2000 px or more. The returned cutout is shown over a chosen background, rotated 270
 * degrees when the source was landscape. Two background lists are fetched by category id, and a
 * radio button picks which one feeds the horizontal strip. Saving snapshots the composed layout
 * without the watermark, uploads it, creates an order from the returned URL and opens payment;
 * after payment succeeds, a dialog offers to start a download service for that URL.
 */
package com.ellaria.xiufu.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.dialog.MyDialog;
import com.common.glide.transformer.GlideRoundTransform;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.FileUtils;
import com.common.util.LogUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.common.util.WaterMarkBg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.domain.BannerBean;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.BitmapUtils;
import com.ellaria.xiufu.util.DownloadService;
import com.ellaria.xiufu.util.SelectPicUtil;
import com.zhihu.matisse.Matisse;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class ChangeBgPhotoActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img2)
    MyImageView img;
    @BindView(R.id.ll_paiban2)
    RelativeLayout llPaiban;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_ff)
    RadioButton rbFf;
    /**
     * Local path of the current source image. It starts as an empty string, which the save button
     * treats as no image, and is replaced when the user picks a new picture.
     */
    private String path = "";
    private String url = "";

    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_changebg_photo;
    }

    /**
     * The list the adapter displays. Its contents are replaced in place from bannerItems1
     * (category 5) or bannerItems2 (category 6) by the radio listener.
     */
    List<BannerBean.BannerItem> bannerItems = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems1 = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems2 = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    /**
     * Set to the tapped position only after that background's bitmap has been applied.
     */
    private int cur = 0;

    @Override
    protected void initEventAndData() {
        txtTitle.setText("更换背景");
        // The launching intent must carry both the "path" and "uri" extras.
        path = getIntent().getExtras().getString("path");
        imgUri = Uri.parse(getIntent().getExtras().getString("uri"));
        // Built here but shown only when payment returns RESULT_OK with request code 20. Cancel
        // closes the screen. Save starts DownloadService with imgUrl, which buy() fills, named
        // after the current time in milliseconds.
        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(),
                "智能抠图", "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, "保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(ChangeBgPhotoActivity.this, DownloadService.class);
                        intent.putExtra("name", System.currentTimeMillis() + "");
                        intent.putExtra("url", imgUrl);
                        startService(intent);
                    }
                });
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  //通过BitmapFactory.decode设置成true后，decode时候就会返回为null
        BitmapFactory.decodeFile(path, options);
        // A full decode is needed to get real dimensions. A null result means the file could not
        // be read, so the screen closes before anything is uploaded.
        Bitmap bb = BitmapFactory.decodeFile(path);
        if (bb == null) {
            ToastUtil.getInstance().showErrorMsg("图片加载失败");
            finish();
            return;
        }
        // Landscape input marks the returned cutout for a 270 degree rotation. For example,
        // 4000x3000 sets the flag, while 3000x4000 and square images clear it.
        if (bb.getWidth()>bb.getHeight()) {
            isxuanzhuan=true;
        }else{
            isxuanzhuan=false;
        }
        // Either side at 2000 px or more triggers a rescale within 1080x1920, saved to a new PNG.
        // If that save returns null, the original file is uploaded instead. For example, 2000x1500
        // is rescaled, while 1999x1999 is sent as is.
        if (bb.getWidth() >= 2000 || bb.getHeight() >= 2000) {
            Bitmap bs = BitmapUtils.createBitmap(path, 1080, 1920);
            String path2 = saveImage(bs);
            KouTu(new File(path2 != null ? path2 : path));
        } else {
            KouTu(new File(path));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The adapter wraps bannerItems itself, so in-place list changes followed by
        // notifyDataSetChanged refresh the strip.
        bannerAdapter = new BannerAdapter(R.layout.item_bg, bannerItems);
        recyclerview.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // position indexes whichever list is currently copied into bannerItems. The
                // background and cur change only when the rounded bitmap finishes loading, and the
                // memory cache is skipped for it.
                Glide.with((Activity) mContext)
                        .load(Config.HOST + bannerItems.get(position).img)
                        .asBitmap()
                        .transform(new GlideRoundTransform(mContext, 5))
                        .skipMemoryCache(true).dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                llPaiban.setBackground(new BitmapDrawable(resource));
                                cur = position;
                            }
                        });
            }
        });
        // The tiled text overlay stays visible while editing. It is hidden only for the snapshot
        // taken in onViewClicked.
        List<String> vaList = new ArrayList<>();
        vaList.add("保存后无水印");
        findViewById(R.id.water).setVisibility(View.VISIBLE);
        findViewById(R.id.water).setBackgroundDrawable(new WaterMarkBg(this, vaList, -30, 13));
        // Both requests run concurrently. Category 5 fills the displayed list directly, so the
        // strip starts on it, while category 6 only fills bannerItems2.
        getBanner();
        getBanner2();
        rbOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows category 5 and unchecked shows category 6. The target list is
                // cleared first, so repeated toggles never duplicate items.
                if (b) {
                    bannerItems.clear();
                    bannerItems.addAll(bannerItems1);
                } else {
                    bannerItems.clear();
                    bannerItems.addAll(bannerItems2);
                }
                bannerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests cat_id 5. The response object is re-serialized with Gson, keeping nulls, then
     * parsed with org.json to read its "list" array. A missing or malformed "list" raises
     * JSONException, which is printed; items parsed before the failure stay in the lists.
     */
    private void getBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "5");
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {


            @Override
            public void onNext(Object o) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gsons = gsonBuilder.create();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONObject jsonObject = new JSONObject(gsons.toJson(o));
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is parsed twice so the two lists hold separate objects
                        // rather than shared ones.
                        bannerItems1.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        bannerItems.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }
                    bannerAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object throwable) {

            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * Same flow as getBanner but for cat_id 6. It fills only bannerItems2 and does not notify the
     * adapter, because these items appear only when the radio listener copies them in.
     */
    private void getBanner2() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "6");
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {


            @Override
            public void onNext(Object o) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gsons = gsonBuilder.create();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONObject jsonObject = new JSONObject(gsons.toJson(o));
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems2.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object throwable) {

            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * Binds each row by loading Config.HOST plus the item's relative img path into the row's image
     * view.
     */
    class BannerAdapter extends BaseQuickAdapter<BannerBean.BannerItem, BaseViewHolder> {

        public BannerAdapter(int layoutResId, @Nullable List<BannerBean.BannerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BannerBean.BannerItem item) {
            Glide.with(mContext)
                    .load(Config.HOST + item.img)
                    .into((ImageView) helper.getView(R.id.img));
        }
    }

    @OnClick({R.id.txt_back, R.id.sel_pic, R.id.txt_set, R.id.txt_wenzi})
    public void onViewClicked(View view) {
        // One handler serves the four clickable views and tells them apart by id.
        switch (view.getId()) {
            case R.id.sel_pic:
                // onActivityResult treats request code 1 as a picker result.
                SelectPicUtil.selectPic(this, 1, 1);
                break;
            case R.id.txt_back:
                finish();
                break;
            // Requires a source path. The watermark is hidden synchronously before llPaiban is
            // drawn to a bitmap, so it is left out of the saved PNG, and it is shown again right
            // after. A null save path skips the upload.
            case R.id.txt_set:
                if ("".equals(path)) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                findViewById(R.id.water).setVisibility(View.GONE);
                String path2 = saveImage(BitmapUtils.createViewBitmap(llPaiban, this));
                if (path2 != null) {
                    up(path2);
                }
                findViewById(R.id.water).setVisibility(View.VISIBLE);
                break;
            case R.id.txt_wenzi:
                // bs is null until the first cutout arrives. The saved path is discarded here.
                if (bs == null) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                saveImage(bs);
                break;
        }
    }

    /**
     * Writes the bitmap as PNG to the root of external storage, named by the current time in
     * milliseconds, and returns its absolute path. The quality value has no effect for PNG. On
     * IOException it returns null, and try-with-resources closes the stream on both paths.
     */
    public String saveImage(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Multipart POST of the file as "image", with the token sent both as a header and as a form
     * field. loadingDialog is shown from start to finish, and a missing file is only logged.
     */
    private void up(final String path) {
        try {
            RequestParams p = new RequestParams();
            p.put("image", new File(path));
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            p.put("token", token);
            client.post(Config.HOST + "/app.php?c=Order&a=add_img", p, new TextHttpResponseHandler() {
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
                        JSONObject jb = new JSONObject(responseString);
                        // Only code 0 counts as success. In that case the local PNG is deleted and
                        // data.image_url starts the order; otherwise the server's msg is shown and
                        // the file is kept.
                        if (jb.getInt("code") == 0) {
                            FileUtils.deleteFile(path);
                            buy(jb.getJSONObject("data").getString("image_url"));
                        } else {
                            ToastUtil.getInstance().showErrorMsg(jb.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showErrorMsg("上传失败");
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * imgUrl is stored before the request so the post-payment dialog downloads this exact image.
     * On success, the order id and allprice (sent on as "price") go to OrderPayMoneyActivity with
     * request code 20. Any failure is shown as a toast.
     */
    private void buy(String imgurl) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "3");
        imgUrl = imgurl;
        map.put("photo_url", imgurl);
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject jo = JSONUtils.getAsJsonObject(o);
                Bundle bundle = new Bundle();
                bundle.putString("order_id", jo.get("order_id").getAsString());
                bundle.putString("price", jo.get("allprice").getAsString());
                StartActivityUtil.startActivityForResultByA(ChangeBgPhotoActivity.this, OrderPayMoneyActivity.class, bundle, 20);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(Object throwable) {
                ToastUtil.getInstance().showErrorMsg(throwable.toString());
            }
        }, mContext, true, false, "登录中..."), map);
        HttpManager.getInstance().order(subjectPost);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private Uri imgUri;
    private String imgUrl = "";
    private MaterialMsgDialog dialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                dialog.show();
            } else if (requestCode == 1) {
                // Only the first selected URI is used.
                List<Uri> selected = Matisse.obtainResult(data);
                imgUri = selected.get(0);
                path = getRealFilePath(this, imgUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode is enough here, because only the dimensions are needed to
                // set the rotation flag and size the view.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                isxuanzhuan = options.outWidth > options.outHeight;
                // The view is sized to the image's raw pixel dimensions, so a 3000x4000 photo
                // makes it 3000x4000 px. Unlike the first load, no downscaling happens before this
                // upload.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(options.outWidth, options.outHeight);
                img.setLayoutParams(params);
                KouTu(new File(path));
            }
        }
    }

    /**
     * bs is the last cutout after any rotation, which txt_wenzi saves. isxuanzhuan is read when a
     * cutout arrives, so it reflects the most recently chosen image.
     */
    private Bitmap bs = null;
    private boolean isxuanzhuan = false;

    /**
     * Multipart POST of the file as "img" to the cutout endpoint, with the token sent as a header
     * and as a form field. On code 0, the image at data.url is loaded as a bitmap and displayed.
     */
    private void KouTu(File file) {
        try {
            RequestParams p = new RequestParams();
            p.put("img", file);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            p.put("token", token);
            client.post(Config.HOST + "/app.php?c=Photo&a=koutu", p, new TextHttpResponseHandler() {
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
                        final JSONObject jb = new JSONObject(responseString);
                        if (jb.getInt("code") == 0) {
                            Glide.with(ChangeBgPhotoActivity.this)
                                    .load(jb.getJSONObject("data").getString("url"))
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            bs=resource;
                                            // Rotating by 270 degrees brings a landscape source
                                            // back to the orientation it is shown in. For example,
                                            // a 4000x3000 source returns a cutout that is shown
                                            // after this turn.
                                            if(isxuanzhuan) bs= com.common.util.BitmapUtils.rotate(bs, 270);
                                            img.setImageBitmap(bs);
                                        }
                                    });
                        } else {
                            ToastUtil.getInstance().showErrorMsg(jb.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or missing code, msg, data or url keys all end here with
                        // a failure toast.
                        e.printStackTrace();
                        ToastUtil.getInstance().showErrorMsg("抠图失败");
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }
}

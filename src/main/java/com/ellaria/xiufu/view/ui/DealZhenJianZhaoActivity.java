/*
 * Edits an ID photo, lets the user pay for it, and then downloads it. The source photo named by
 * the "path" extra is loaded, copied to a local PNG, scaled into a frame 1000 px tall and shown in
 * img. A background colour or outfit choice posts the original file to getIDphoto twice: once at
 * the requested size, which replaces the preview, and once at 1051x1500, whose URL goes into
 * imgUrl1. Saving renders llPaiban, scales the render to the requested size, uploads it through
 * up, creates an order in buy and opens the payment screen with request code 20. When payment
 * returns RESULT_OK, dialog offers to start DownloadService for both the uploaded image URL and
 * the large image URL.
 */
package com.ellaria.xiufu.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.dialog.MyDialog;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.BitmapUtils;
import com.common.util.FileUtils;
import com.common.util.LogUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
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
import com.ellaria.xiufu.domain.MeiYanBean;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.DownloadService;
import com.ellaria.xiufu.util.PicFingerToTest;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

/**
 * Reads the intent extras "width", "height", "path" and "isxuanzhuan" through
 * getIntent().getExtras() each time it needs them, so the bundle must be present from
 * initEventAndData onward. It also uses token, loadingDialog and mContext from BaseActivity.
 */
public class DealZhenJianZhaoActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.img2)
    MyImageView img;
    @BindView(R.id.recy_color)
    RecyclerView recyColor;
    @BindView(R.id.ll_meiyan)
    RecyclerView llMeiyan;
    @BindView(R.id.seek_bar_my)
    SeekBar seekBar;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.result_img1)
    PicFingerToTest resultImg;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.txt_sek)
    SeekBar txtSek;
    @BindView(R.id.txt_progress)
    TextView txtProgress;
    @BindView(R.id.ll_erase)
    LinearLayout llErase;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rb_cloth)
    RadioButton rbCloth;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.img_cloth)
    MyImageView imgCloth;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    @BindView(R.id.rg_check1)
    RadioGroup rgCheck1;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    @BindView(R.id.yulan_img)
    ImageView imgYulan;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.ll_meiyaa)
    RelativeLayout llMeiYaa;

    /**
     * Each entry is drawn by ColorAdapter through Color.parseColor and also sent unchanged as the
     * "background" form field, so entries must stay in a form parseColor accepts, such as #RRGGBB.
     */
    List<String> colors = new ArrayList<>(Arrays.asList("#2398EC", "#ffffff", "#FF0202"));
    MeiYanAdapter meiYanAdapter;
    HuanZhuangAdapter huanZhuangAdapter;
    /**
     * Index in meiYanBeans of the adjustment the user tapped last; only the meiYanAdapter click
     * handler sets it.
     */
    int cur = 0;
    private List<MeiYanBean> meiYanBeans = new ArrayList<>();
    /**
     * imageWidth, imageHeight and imageBytes are set by loadImg from the scaled and possibly
     * rotated bitmap; imageBytes holds its raw ARGB_8888 pixels at four bytes per pixel.
     */
    private int imageWidth;
    private int imageHeight;
    private byte[] imageBytes;
    /**
     * dialog opens after a successful payment; dialog2 asks for confirmation before erase mode
     * starts.
     */
    private MaterialMsgDialog dialog;
    private MaterialMsgDialog dialog2;
    /**
     * Last render of llPaiban, made by the save/ok click; txt_set reuses it and returns early
     * while it is still null.
     */
    Bitmap viewBitmap;
    /**
     * A second, separate render of the same frame, later scaled to 1051x1500, so scaling
     * viewBitmap never changes it.
     */
    Bitmap largeViewBitmap;
    /**
     * Local file of the photo now on screen; each saveImage result replaces it before loadImg
     * decodes it again.
     */
    String path = "";
    /**
     * Snapshot of the photo view that is handed to resultImg when erasing starts.
     */
    Bitmap blank;
    boolean isFirst = true;
    /**
     * Server URL that up gets back for the uploaded final image; it is the first URL passed to
     * DownloadService.
     */
    private String imgUrl = "";
    /**
     * The 1.5 default is replaced in initEventAndData before any layout or scaling uses it.
     */
    private float scale = 1.5f;


    @Override
    protected int getLayout() {
        return R.layout.activity_deal_zhenjianzhao;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("证件照处理");
        txtRight.setText("完成");
        // Cancel closes both the dialog and the activity; save keeps the activity open and only
        // starts the downloads.
        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(), "智能抠图", "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        }, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The same Intent is started twice with only "url" changed: first the uploaded
                // final image (imgUrl), then the 1051x1500 background result (imgUrl1). Each
                // startService call takes the extras as they are at that moment, and both calls
                // share one timestamp "name".
                Intent intent = new Intent(DealZhenJianZhaoActivity.this, DownloadService.class);
                intent.putExtra("name", System.currentTimeMillis() + "");
                intent.putExtra("url", imgUrl);
                startService(intent);
                intent.putExtra("url", imgUrl1);
                startService(intent);
            }
        });
        // Confirming switches to erase mode: the current photo view is frozen into resultImg and
        // every other editing control is hidden, so background, outfit and face changes have to be
        // finished first.
        dialog2 = MyDialog.showMaterialDialog(getSupportFragmentManager(), "擦除提示", "擦除前请确定完成当前证件照完成背景、换装等处理", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                rgCheck1.setVisibility(View.GONE);
                ToastUtil.getInstance().showSuccessMsg("手动拖动擦除哦");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                // The snapshot is taken at llPaiban's current width and height, so the erase
                // canvas has the same size as the frame that gets rendered on save.
                blank = BitmapUtils.convertViewToBitmap(img, llPaiban.getWidth(), llPaiban.getHeight());
                resultImg.setImg(blank);
                recyColor.setVisibility(View.GONE);
                resultImg.setVisibility(View.VISIBLE);
                llErase.setVisibility(View.VISIBLE);
                rg.setVisibility(View.GONE);
                rgCheck.setVisibility(View.GONE);
                llHuanzhuan.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                // Once erasing starts the clothing layer stops taking edits, and the photo layer
                // is hidden behind resultImg.
                imgCloth.setis_Editable(false);
            }
        });
        // The frame is always 1000 px tall, and scale maps the requested height onto it, which
        // needs a positive "height". Example: width 295 and height 413 give scale = 1000/413 ≈
        // 2.4213 and a frame width of (int)(295 × 2.4213) = 714.
        scale = 1000.0f / getIntent().getExtras().getInt("height");
        // Twelve face and tone adjustments. The list click handler reads only each bean's name and
        // current value.
        meiYanBeans.add(new MeiYanBean("美白", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("磨皮", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("粉嫩", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("饱和", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("亮度", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("大眼", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("瘦脸", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("下巴", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("额头", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("嘴型", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("瘦鼻", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("窄脸", 0, 0, 100));
        // The adapter keeps a reference to meiYanBeans, so the list is built in full before the
        // adapter is created.
        meiYanAdapter = new MeiYanAdapter(R.layout.item_meiyan, meiYanBeans);
        // All three containers get the same width × 1000 box, so the photo layer, the face-adjust
        // layer and the erase layer line up pixel for pixel; llPaiban is the one rendered on save.
        llPaiban.setLayoutParams(new LinearLayout.LayoutParams((int) (getIntent().getExtras().getInt("width") * scale), 1000));
        llMeiYaa.setLayoutParams(new LinearLayout.LayoutParams((int) (getIntent().getExtras().getInt("width") * scale), 1000));
        rl.setLayoutParams(new LinearLayout.LayoutParams((int) (getIntent().getExtras().getInt("width") * scale), 1000));
        // When its content is shorter than the 1000 px frame, llPaiban keeps that content against
        // the bottom edge.
        llPaiban.setGravity(Gravity.BOTTOM);
        // The dialog stays up until loadImg finishes or the load fails; each path dismisses it.
        loadingDialog.show();
        // The source is fetched as a bitmap, written out as a new PNG and decoded again by
        // loadImg, so path names a local copy and not the extra's own location.
        Glide.with(this).load(getIntent().getExtras().getString("path")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                path = saveImage(resource);
                loadImg();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                loadingDialog.dismiss();
                ToastUtil.getInstance().showErrorMsg("图片加载失败");
            }
        });
        // Only one of the two layers can be edited at a time: rb_pic selects the photo layer, and
        // any other id selects the clothing layer.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_pic) {
                    img.setis_Editable(true);
                    imgCloth.setis_Editable(false);

                } else {
                    img.setis_Editable(false);
                    imgCloth.setis_Editable(true);
                }
            }
        });
        // Switches the bottom panel: rb_one shows the background colours, rb_ff shows the face
        // adjustments with their slider and label, and any other id shows the outfit list with the
        // gender selector rgCheck1.
        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    recyColor.setVisibility(View.VISIBLE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    txt_tip.setVisibility(View.GONE);
                    rgCheck1.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_ff) {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.VISIBLE);
                    rgCheck1.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.VISIBLE);
                } else {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    rgCheck1.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.GONE);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyColor.setLayoutManager(manager);
        ColorAdapter adapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes colors directly, because ColorAdapter was built from that
                // same list.
                setBacColor(String.valueOf(colors.get(position)));
            }
        });
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(RecyclerView.HORIZONTAL);
        llMeiyan.setLayoutManager(manager1);
        llMeiyan.setAdapter(meiYanAdapter);
        meiYanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // SeekBar clamps progress to 0..max, so setting max to 100 first means a stored
                // value from 0 to 100 is shown as it is, and anything outside that range shows at
                // the nearest end.
                seekBar.setMax(100);
                cur = i;
                seekBar.setProgress(meiYanBeans.get(i).current);
                txt_tip.setText(meiYanBeans.get(i).name);
            }
        });
        // Erase brush slider: each value is echoed in txtProgress and passed to resultImg.setWidth
        // while the thumb moves.
        txtSek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                txtProgress.setText(i + "");
                resultImg.setWidth(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Rebuilds, in place, the bannerItems list that the outfit adapter shows, from one cached
        // category: rb_nan takes category 7, rb_nv takes 8 and any other id takes 9. Clearing the
        // list first keeps categories from mixing.
        rgCheck1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                bannerItems.clear();
                if (i == R.id.rb_nan) {
                    bannerItems.addAll(bannerItems1);
                } else if (i == R.id.rb_nv) {
                    bannerItems.addAll(bannerItems2);

                } else {
                    bannerItems.addAll(bannerItems3);
                }
                huanZhuangAdapter.notifyDataSetChanged();
            }
        });

        // The adapter is created before the three fetches because getBanner's response handler
        // notifies it. The rgCheck1 listener above also uses it, but that listener only runs
        // later, when the user changes the selection.
        huanZhuangAdapter = new HuanZhuangAdapter(R.layout.item_huanzhuang, bannerItems);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(RecyclerView.HORIZONTAL);
        llHuanzhuan.setLayoutManager(manager2);
        llHuanzhuan.setAdapter(huanZhuangAdapter);
        // The three requests run on their own and may finish in any order. Only category 7 also
        // fills the visible list, so categories 8 and 9 appear only after rgCheck1 changes.
        getBanner();
        getBanner2();
        getBanner3();
        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // An outfit choice goes through the same background request, with the full image
                // URL sent as "background" in place of a hex colour; the clothing radio is then
                // shown and checked.
                setBacColor(Config.HOST+bannerItems.get(i).img);
                rg.setVisibility(View.VISIBLE);
                rg.check(R.id.rb_cloth);
            }
        });

    }

    /**
     * Posts the original "path" file, not the edited copy, together with the requested width,
     * height and background, so every choice starts again from the source photo. On code 0 it
     * downloads the returned url, saves it and reloads it through loadImg, then asks for the
     * 1051x1500 version with the same background. A non-zero code shows "msg", bad JSON is only
     * printed, and the outer catch logs the FileNotFoundException that RequestParams.put throws
     * when the file is missing.
     */
    private void setBacColor(String color) {
        try {
            RequestParams params = new RequestParams();
            File file = new File(getIntent().getExtras().getString("path"));
            params.put("img", file);

            AsyncHttpClient client = new AsyncHttpClient();
            // The token is sent both as a header and as a form field.
            client.addHeader("token", token);
            params.put("token", token);
            params.put("width", getIntent().getExtras().getInt("width"));
            params.put("height", getIntent().getExtras().getInt("height"));
            params.put("background", color + "");
            client.post(Config.HOST + "/app.php?c=Photo&a=getIDphoto", params, new TextHttpResponseHandler() {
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
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(s);
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    LogUtil.e("backdata", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getInt("code") == 0) {
                            // Glide delivers the bitmap later, on its own callback, so
                            // setBacColorFiveSize below starts before the new preview is on
                            // screen.
                            Glide.with(DealZhenJianZhaoActivity.this).load(object.getJSONObject("data").getString("url")).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    path = saveImage(resource);
                                    loadImg();
                                }
                            });
                            setBacColorFiveSize(color);

                        } else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * Same request as setBacColor but at a fixed 1051x1500. Nothing is shown; on code 0 only
     * imgUrl1 is updated, and the post-payment dialog uses it for the second download.
     */
    private void setBacColorFiveSize(String color) {
        try {
            RequestParams params = new RequestParams();
            File file = new File(getIntent().getExtras().getString("path"));
            params.put("img", file);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            params.put("width", 1051);
            params.put("height", 1500);
            params.put("background", color + "");
            client.post(Config.HOST + "/app.php?c=Photo&a=getIDphoto", params, new TextHttpResponseHandler() {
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
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(s);
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    LogUtil.e("backdata", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getInt("code") == 0) {
                            imgUrl1 = object.getJSONObject("data").getString("url");
                        } else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * bannerItems is the list that HuanZhuangAdapter holds, so it is only changed in place;
     * bannerItems1, bannerItems2 and bannerItems3 cache categories 7, 8 and 9.
     */
    List<BannerBean.BannerItem> bannerItems = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems1 = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems2 = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems3 = new ArrayList<>();


    /**
     * Fetches outfit category 7 into bannerItems1 and, if the male option is checked at that
     * moment, into the visible list as well.
     */
    private void getBanner() {//获取banner
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "7");
        SubjectPost<Object> subjectPost = new SubjectPost<Object>(new ProgressSubscriber<Object>(new HttpOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                // Turns the response back into JSON with nulls kept, then reparses it with
                // org.json to reach its "list" array, and Gson maps each element to a BannerItem.
                // A missing "list" or a bad element throws JSONException, which is only printed,
                // and any items already added stay.
                final GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.serializeNulls().create();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONArray jsonArray = new JSONObject(gson1.toJson(o)).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems1.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        // Each element is parsed twice, so bannerItems1 and bannerItems hold
                        // separate objects; the visible list grows only when rb_nan is checked
                        // when the response arrives.
                        if (rgCheck1.getCheckedRadioButtonId() == R.id.rb_nan) {
                            bannerItems.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        }
                    }
                    // One notify after the loop redraws the outfit strip with everything that was
                    // added.
                    huanZhuangAdapter.notifyDataSetChanged();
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
            public void onFail(Object o) {

            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * Same as getBanner for category 8, but it fills only bannerItems2 and does not notify the
     * adapter; the items show once rb_nv is chosen.
     */
    private void getBanner2() {//获取banner
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "8");
        SubjectPost<Object> subjectPost = new SubjectPost<Object>(new ProgressSubscriber<Object>(new HttpOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.serializeNulls().create();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONArray jsonArray = new JSONObject(gson1.toJson(o)).getJSONArray("list");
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
            public void onFail(Object o) {

            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * Same as getBanner2 for category 9, filling bannerItems3, which any option other than rb_nan
     * or rb_nv shows.
     */
    private void getBanner3() {//获取banner
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "9");
        SubjectPost<Object> subjectPost = new SubjectPost<Object>(new ProgressSubscriber<Object>(new HttpOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson1 = gsonBuilder.serializeNulls().create();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONArray jsonArray = new JSONObject(gson1.toJson(o)).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems3.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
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
            public void onFail(Object o) {

            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * load bitmap
     */
    private void loadImg() {
        // Decodes at full ARGB_8888 depth with dithering off, so the pixel copy below gets the
        // colours unchanged.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile gives null when the file cannot be opened or decoded, for example after a
        // failed saveImage; the dialog is then closed and an error shown.
        if (bitmap == null) {
            loadingDialog.dismiss();
            ToastUtil.getInstance().showErrorMsg("图片加载失败");
            return;
        }
        // The target width equals the frame width, and the height keeps the bitmap's aspect ratio.
        // Example: width 295, scale 2.4213 and a 600x800 bitmap give 714 × (int)(714.28 × 800 /
        // 600) = 714 × 952.
        Bitmap scaleBitmap = big(bitmap, (int) (getIntent().getExtras().getInt("width") * scale), (int) (getIntent().getExtras().getInt("width") * scale * bitmap.getHeight() / bitmap.getWidth()));
        // Rotation is applied after scaling, so the fit to the frame width is measured on the
        // unrotated image.
        if (getIntent().getExtras().getBoolean("isxuanzhuan")) {
            scaleBitmap = BitmapUtils.rotate(scaleBitmap, 270);
        }
        img.setImageBitmap(scaleBitmap);

        imageWidth = scaleBitmap.getWidth();
        imageHeight = scaleBitmap.getHeight();

        // A buffer of getByteCount bytes holds every pixel, for example 714 × 952 × 4 = 2,718,912
        // bytes in the case above.
        ByteBuffer byteBuffer = ByteBuffer.allocate(scaleBitmap.getByteCount());
        scaleBitmap.copyPixelsToBuffer(byteBuffer);
        imageBytes = byteBuffer.array();
        loadingDialog.dismiss();
        Log.e("PhotoActivity", imageWidth + " x " + imageHeight + " " + scaleBitmap.getByteCount());
    }

    /**
     * 存储图片
     */
    public String saveImage(Bitmap bmp) {
        // Files go straight into the root of external storage; mkdir runs only if that directory
        // does not exist.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp names each file. PNG is lossless, so the quality value 100 has
        // no effect.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null means the write failed. The click handlers check for it before uploading, and
        // loadImg instead reports a load failure.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20 is the payment screen started by buy. Any other successful result shows the
        // bitmap held in the static Config.Bitmap.
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                dialog.show();
            } else {
                img.setImageBitmap(Config.Bitmap);
            }
        }
    }

    @OnClick({R.id.txt_back, R.id.txt_set, R.id.txt_save, R.id.txt_tu, R.id.txt_ok, R.id.sel_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:
                // Reuses the render from the last save/ok click, and does nothing before such a
                // render exists.
                if (viewBitmap == null) {
                    return;
                }
                // This local path shadows the field, so the path of the photo on screen stays the
                // same.
                viewBitmap = big(viewBitmap, getIntent().getExtras().getInt("width"), getIntent().getExtras().getInt("height"));
                String path = saveImage(viewBitmap);
                if (path != null) {
                    up(path);
                }
                break;
            case R.id.txt_save:
            case R.id.txt_ok:
                // Two separate renders are taken so that scaling one cannot affect the other.
                viewBitmap = com.ellaria.xiufu.util.BitmapUtils.createViewBitmap(llPaiban, this);
                largeViewBitmap = com.ellaria.xiufu.util.BitmapUtils.createViewBitmap(llPaiban, this);
                if (viewBitmap == null) {
                    return;
                }
                // The small render is scaled back to the requested pixel size, for example the
                // 714x1000 frame down to 295x413, and the large one to 1051x1500. Only the small
                // file is uploaded; path1 keeps the large file's local path.
                viewBitmap = big(viewBitmap, getIntent().getExtras().getInt("width"), getIntent().getExtras().getInt("height"));
                String savedPath = saveImage(viewBitmap);
                largeViewBitmap = big(largeViewBitmap, 1051, 1500);
                path1 = saveImage(largeViewBitmap);
                if (savedPath != null) {
                    up(savedPath);
                }
                break;
            case R.id.txt_tu:
                // Erase mode starts only after the user confirms in dialog2.
                dialog2.show();
                break;
            case R.id.sel_pic:
                // Opens a fresh copy of this screen with the same four extras and closes this one,
                // which drops all edits.
                Bundle bundle = new Bundle();
                bundle.putInt("width", getIntent().getExtras().getInt("width"));
                bundle.putInt("height", getIntent().getExtras().getInt("height"));
                bundle.putBoolean("isxuanzhuan", getIntent().getExtras().getBoolean("isxuanzhuan"));
                bundle.putString("path", getIntent().getExtras().getString("path"));
                StartActivityUtil.startActivity(this, DealZhenJianZhaoActivity.class, bundle);
                finish();
                break;
        }
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept: taking 200x100 to 100x100 uses
     * factors 0.5 and 1.0. Filtering is on for smoother results.
     */
    public static Bitmap big(Bitmap origin, float newWidth, float newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Lists the face adjustments and shows only each one's name; the slider value is looked up
     * from meiYanBeans on click.
     */
    class MeiYanAdapter extends BaseQuickAdapter<MeiYanBean, BaseViewHolder> {
        public MeiYanAdapter(int layoutResId, @Nullable List<MeiYanBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MeiYanBean item) {
            helper.setText(R.id.txt_name, item.name);
        }
    }

    /**
     * path1 is the local 1051x1500 render from the save click. imgUrl1 is the server URL from
     * setBacColorFiveSize and stays null until that request succeeds.
     */
    String path1;
    private String imgUrl1;

    /**
     * Uploads the file as "image" to add_img. On code 0 it deletes the local file, stores
     * image_url in imgUrl and creates an order for it through buy. A non-zero code shows "msg",
     * unreadable JSON shows an upload-failure toast, and a file missing at post time is only
     * logged.
     */
    private void up(String path) {
        try {
            RequestParams params = new RequestParams();
            File file = new File(path);
            params.put("image", file);

            AsyncHttpClient client = new AsyncHttpClient();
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
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(s);
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    LogUtil.e("backdata", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getInt("code") == 0) {
                            // The local copy is removed only after the server has confirmed it
                            // stored the image.
                            FileUtils.deleteFile(path);
                            imgUrl = object.getJSONObject("data").getString("image_url");
                            buy(object.getJSONObject("data").getString("image_url"));
                        } else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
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
     * Creates an order of type "2" for the uploaded URL. The response's order_id and allprice go,
     * with the URL, to OrderPayMoneyActivity, started for result with code 20 so that
     * onActivityResult can open the download dialog. Failures are shown as a toast.
     */
    private void buy(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("photo_url", path);
        // the token stays out of the log
        Map<String, Object> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.d("sdfsad", logMap.toString());

        SubjectPost<Object> objectSubjectPost = new SubjectPost<Object>(new ProgressSubscriber<Object>(new HttpOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                JsonObject asJsonObject = JSONUtils.getAsJsonObject(o);
                Bundle bundle = new Bundle();
                // The order response must contain both order_id and allprice as values that can be
                // read as strings.
                bundle.putString("order_id", asJsonObject.get("order_id").getAsString());
                bundle.putString("price", asJsonObject.get("allprice").getAsString());
                bundle.putString("imgSrc", path);
                StartActivityUtil.startActivityForResultByA(DealZhenJianZhaoActivity.this, OrderPayMoneyActivity.class, bundle, 20);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object o) {
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }
        }, mContext, true, false, "登录中..."), map);
        HttpManager.getInstance().order(objectSubjectPost);
    }

    /**
     * Lists outfit thumbnails loaded from Config.HOST plus each item's img path, resized to
     * 100x60. Click handling is set in initEventAndData.
     */
    class HuanZhuangAdapter extends BaseQuickAdapter<BannerBean.BannerItem, BaseViewHolder> {
        public HuanZhuangAdapter(int layoutResId, @Nullable List<BannerBean.BannerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BannerBean.BannerItem o) {
            Glide.with(mContext).load(Config.HOST + o.img).override(100, 60).into((ImageView) helper.getView(R.id.img));
        }
    }

    /**
     * Draws each colour swatch as a rectangle filled with the item's colour and a 1 px border in a
     * fixed colour. parseColor throws IllegalArgumentException for a string it does not recognise.
     */
    class ColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ColorAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            View view = helper.getView(R.id.view_color);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(1, Color.parseColor("#334760"));
            gradientDrawable.setColor(Color.parseColor(item));
            view.setBackground(gradientDrawable);
        }
    }
}

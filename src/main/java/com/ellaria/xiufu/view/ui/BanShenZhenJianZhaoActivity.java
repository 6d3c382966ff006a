/*
 * Lets the user edit a half-body photo and then pay to save it: the photo can get a new backdrop
 * colour, an outfit overlay and a beauty-adjustment panel. Glide loads the image named by the
 * "path" extra. The result is written to external storage, and loadImg decodes it again, scales it
 * to 700 px wide, shows it, and keeps its raw pixels and size in fields. Saving renders the
 * llPaiban layout to a 1200x1800 bitmap with the watermark hidden, writes it to a file, and
 * uploads it in up. The returned URL goes to buy, which places an order and opens a payment
 * screen. When payment returns OK, the dialog offers to start DownloadService for that URL.
 */
package com.ellaria.xiufu.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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
import com.common.util.WaterMarkBg;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.domain.MeiYanBean;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.DownloadService;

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

import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class BanShenZhenJianZhaoActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.img2)
    MyImageView img;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.recy_color)
    RecyclerView recyColor;
    /**
     * Hex strings read by Color.parseColor, both in ColorAdapter and in the colour click handler,
     * so list positions must match adapter positions.
     */
    List<String> colors = new ArrayList<>(
            Arrays.asList("#2398EC", "#ffffff", "#FF0202", "#98CFF8", "#858A9D"));
    @BindView(R.id.img_cloth)
    MyImageView imgCloth;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rb_cloth)
    RadioButton rbCloth;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.ll_meiyaa)
    RelativeLayout llMeiYaa;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    @BindView(R.id.ll_meiyan)
    RecyclerView llMeiyan;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    /**
     * Index of the beauty item last tapped, set by the meiYanAdapter click handler.
     */
    int cur = 0;
    @BindView(R.id.seek_bar_my)
    SeekBar seekBar;
    /**
     * Built in initEventAndData but only shown from onActivityResult when the payment screen
     * (request 20) returns OK.
     */
    private MaterialMsgDialog dialog;
    /**
     * Shared with meiYanAdapter; the seek bar shows the current field of the tapped entry.
     */
    private List<MeiYanBean> meiYanBeans = new ArrayList<>();
    /**
     * Filled by loadImg with a raw copy of the scaled bitmap's pixels; at 4 bytes per pixel a
     * 700x1050 bitmap gives 2,940,000 bytes.
     */
    private byte[] imageBytes;
    private int imageWidth;
    private int imageHeight;
    /**
     * Path of the file saveImage wrote from the Glide result, or null if that write failed.
     */
    String path = "";
    boolean isFirst = true;

    @Override
    protected void initEventAndData() {
        txtTitle.setText("半身照处理");
        txtRight.setText("完成");
        txtRight.setVisibility(View.GONE);


        // Cancel closes the screen. Save starts DownloadService with a millisecond-timestamp name
        // and imgUrl, which buy has already set by the time this dialog can be shown.
        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(), "智能抠图", "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        }, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent it = new Intent(BanShenZhenJianZhaoActivity.this, DownloadService.class);
                it.putExtra("name", System.currentTimeMillis() + "");
                it.putExtra("url", imgUrl);
                startService(it);
            }
        });

        // Both editing areas are fixed at 700x1050 px, a 2:3 ratio that matches the 700 px width
        // used in loadImg and the 1200x1800 export in onViewClicked.
        llPaiban.setLayoutParams(new LinearLayout.LayoutParams(700, 1050));
        llMeiYaa.setLayoutParams(new LinearLayout.LayoutParams(700, 1050));

        List<String> list = new ArrayList<>();
        list.add("保存后无水印");
        // The watermark covers the editing area and is hidden only while the layout is captured
        // for saving.
        findViewById(R.id.water).setVisibility(View.VISIBLE);
        findViewById(R.id.water).setBackgroundDrawable(new WaterMarkBg(this,
                list, -30, 13));


        // Items built with 0, 0, 100 and items built with 50, -50, 50 use two different value
        // sets; the seek bar max is reset to 100 whenever an item is selected.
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


        // Created here and attached to llMeiyan further down, once that list has its layout
        // manager.
        meiYanAdapter = new MeiYanAdapter(R.layout.item_meiyan, meiYanBeans);


        llPaiban.setGravity(Gravity.BOTTOM);
        loadingDialog.show();
        // The loading dialog stays up until loadImg dismisses it, or until the load fails.
        Glide.with(this).load(getIntent().getExtras().getString("path")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The Glide result is written to disk and then decoded again in loadImg, so the
                // decode below always starts from a file path. saveImage returns null when the
                // write fails, and loadImg then reports the failure.
                path = saveImage(resource);
                loadImg();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                loadingDialog.dismiss();
                ToastUtil.getInstance().showErrorMsg("图片加载失败");
            }
        });

        // The checked button raises its layer to elevation 20 and lowers the other to 18, so the
        // chosen image draws above the other one.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_pic) {
                    img.setElevation(20);
                    imgCloth.setElevation(18);
                } else {
                    imgCloth.setElevation(20);
                    img.setElevation(18);
                }
            }
        });

        // rb_one shows the colour list, rb_ff shows the beauty list with the seek bar and its
        // label, and any other id shows the outfit list.
        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_one) {
                    recyColor.setVisibility(View.VISIBLE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    txt_tip.setVisibility(View.GONE);
                } else if (i == R.id.rb_ff) {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.VISIBLE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.VISIBLE);
                } else {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    txt_tip.setVisibility(View.GONE);
                }

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyColor.setLayoutManager(linearLayoutManager);
        final ColorAdapter colorAdapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(colorAdapter);
        // The colour is applied to llPaiban, the same view that is captured when saving, so the
        // backdrop ends up in the exported image.
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                llPaiban.setBackgroundColor(Color.parseColor(colors.get(position)));
            }
        });


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        llMeiyan.setLayoutManager(linearLayoutManager1);
        llMeiyan.setAdapter(meiYanAdapter);
        // A tap resets the seek bar range, records the index in cur, moves the bar to that item's
        // stored value and shows the item's name.
        meiYanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                seekBar.setMax(100);
                cur = position;
                seekBar.setProgress(meiYanBeans.get(position).current);
                txt_tip.setText(meiYanBeans.get(position).name);
            }
        });

        // Eighteen outfit drawables in three groups of six, in the order the outfit list shows
        // them.
        huanzhuanList.add(R.drawable.man_one);
        huanzhuanList.add(R.drawable.man_two);
        huanzhuanList.add(R.drawable.man_three);
        huanzhuanList.add(R.drawable.man_four);
        huanzhuanList.add(R.drawable.man_five);
        huanzhuanList.add(R.drawable.man_six);
        huanzhuanList.add(R.drawable.women_one);
        huanzhuanList.add(R.drawable.women_two);
        huanzhuanList.add(R.drawable.women_three);
        huanzhuanList.add(R.drawable.women_four);
        huanzhuanList.add(R.drawable.women_five);
        huanzhuanList.add(R.drawable.women_six);
        huanzhuanList.add(R.drawable.nt_one);
        huanzhuanList.add(R.drawable.nt_two);
        huanzhuanList.add(R.drawable.nt_three);
        huanzhuanList.add(R.drawable.nt_four);
        huanzhuanList.add(R.drawable.nt_five);
        huanzhuanList.add(R.drawable.nt_six);

        huanZhuangAdapter = new HuanZhuangAdapter(R.layout.item_huanzhuang, huanzhuanList);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        llHuanzhuan.setLayoutManager(manager);
        llHuanzhuan.setAdapter(huanZhuangAdapter);
        // Loading the outfit into imgCloth and checking rb_cloth fires the rg listener, which
        // raises imgCloth above the photo; rg is revealed only once an outfit exists.
        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Glide.with(BanShenZhenJianZhaoActivity.this).load(huanzhuanList.get(position)).into(imgCloth);
                rg.setVisibility(View.VISIBLE);
                rg.check(R.id.rb_cloth);
            }
        });

    }

    HuanZhuangAdapter huanZhuangAdapter;
    private List<Integer> huanzhuanList = new ArrayList<>();

    /**
     * Binds each drawable resource id into the item's image view through Glide.
     */
    class HuanZhuangAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public HuanZhuangAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.img));

        }
    }


    MeiYanAdapter meiYanAdapter;

    /**
     * Binds only the item name; the values stay in the shared meiYanBeans list.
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
     * Needs path to be set by saveImage first; decodes at ARGB_8888 with dithering off, so the
     * pixel copy below has a fixed 4-byte layout.
     */
    private void loadImg() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            loadingDialog.dismiss();
            ToastUtil.getInstance().showErrorMsg("图片加载失败");
            return;
        }

        // Scales to a fixed width of 700 px and keeps the aspect ratio, so a 1400x2100 source
        // becomes 700x1050. A source width of 0 would divide by zero.
        Bitmap bitmap1 = big(bitmap, 700, (700 * bitmap.getHeight()) / bitmap.getWidth());
        // Rotation comes after scaling, so imageWidth and imageHeight, read next, describe the
        // rotated bitmap.
        if (getIntent().getExtras().getBoolean("isxuanzhuan"))
            bitmap1 = BitmapUtils.rotate(bitmap1, 270);
        img.setImageBitmap(bitmap1);

        imageWidth = bitmap1.getWidth();
        imageHeight = bitmap1.getHeight();

        // The buffer is sized from getByteCount so copyPixelsToBuffer fits exactly, and a heap
        // buffer from allocate lets array() return the pixel bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap1.getByteCount());
        bitmap1.copyPixelsToBuffer(buffer);
        imageBytes = buffer.array();

        loadingDialog.dismiss();
        Log.e("PhotoActivity", imageWidth + " x " + imageHeight + " " + bitmap1.getByteCount());
    }

    /**
     * Writes the bitmap to the root of external storage under a millisecond timestamp name and
     * returns its absolute path, or null on an IOException. The directory is created only if it is
     * missing.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The data is written as PNG. The quality value 100 has no effect on PNG output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_banshen;
    }

    /**
     * Request 20 is the payment screen started by buy, so a paid order opens the save dialog. Any
     * other OK result, such as EraseActivity's request 50, puts the shared Config.Bitmap back into
     * the photo view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                dialog.show();
            } else {
                img.setImageBitmap(Config.Bitmap);
            }
        }
    }

    @OnClick({R.id.txt_back, R.id.txt_right, R.id.sel_pic, R.id.txt_set, R.id.txt_tu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Restarts this screen with the same path and rotation extras and closes the current
            // one, which discards every edit made so far.
            case R.id.sel_pic:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isxuanzhuan", getIntent().getExtras().getBoolean("isxuanzhuan"));
                bundle.putString("path", getIntent().getExtras().getString("path"));
                StartActivityUtil.startActivity(BanShenZhenJianZhaoActivity.this, BanShenZhenJianZhaoActivity.class, bundle);
                finish();
                break;
            case R.id.txt_back:
                finish();
                break;
            // Config.Bitmap is a static handoff: EraseActivity receives the current photo through
            // it and hands the edited result back the same way for onActivityResult.
            case R.id.txt_tu:
                Config.Bitmap = img.getImageBitmap();
                StartActivityUtil.startActivityForResultByA(BanShenZhenJianZhaoActivity.this, EraseActivity.class, new Bundle(), 50);
                break;
            // The watermark is hidden around the synchronous capture and restored right after it,
            // while the upload carries on asynchronously. Scaling 700x1050 to 1200x1800 multiplies
            // both sides by about 1.714.
            case R.id.txt_set:
            case R.id.txt_right:
                findViewById(R.id.water).setVisibility(View.GONE);
                Bitmap bitmap = big(com.ellaria.xiufu.util.BitmapUtils.createViewBitmap(llPaiban, this), 1200, 1800);
                String s = saveImage(bitmap);
                if (s != null) {
                    up(s);
                }
                findViewById(R.id.water).setVisibility(View.VISIBLE);
                break;
        }
    }

    // Uploads the composed image, then places the order for it
    private void up(final String path) {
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
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.e("backdata", responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.getInt("code") == 0) {
                            FileUtils.deleteFile(path);
                            buy(jsonObject.getJSONObject("data").getString("image_url"));//返回效果图url
                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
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
     * Set by buy to the uploaded image URL; the save dialog hands it to DownloadService after
     * payment.
     */
    private String imgUrl = "";

    /**
     * Posts the token, type "2" and the uploaded photo URL as an order. On success it reads
     * order_id and allprice from the response and opens OrderPayMoneyActivity with request code
     * 20, which onActivityResult checks; failures only show a toast.
     */
    private void buy(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("photo_url", result);
        imgUrl = result;
        LogUtil.d("sdfsad", map.toString());
        ProgressSubscriber subscriber = new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object e) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(e);
                Bundle bundle = new Bundle();
                bundle.putString("order_id", jsonObject.get("order_id").getAsString());
                bundle.putString("price", jsonObject.get("allprice").getAsString());
                StartActivityUtil.startActivityForResultByA(BanShenZhenJianZhaoActivity.this, OrderPayMoneyActivity.class, bundle, 20);
            }

            @Override
            public void onFail(Object e) {
                ToastUtil.getInstance().showErrorMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, mContext, true, false, "登录中...");
        SubjectPost subjectPost = new SubjectPost(subscriber, map);
        HttpManager.getInstance().order(subjectPost);
    }

    /**
     * Paints each item's swatch view with the parsed hex colour.
     */
    class ColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


        public ColorAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.getView(R.id.view_color).setBackgroundColor(Color.parseColor(item));
        }
    }

    // Scales the bitmap to exactly x by y pixels
    public static Bitmap big(Bitmap b, float x, float y) {
        int width = b.getWidth();
        int height = b.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = x / width;
        float scaleHeight = y / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
    }
}

/*
 * Edits a portrait photo so the user can change its background colour, lay a clothing image over
 * it and pick adjustment items, then saves, uploads and pays for the result. The initial setup
 * loads the photo from the "path" extra, sizes the layout containers to 1050 px tall at the
 * photo's aspect ratio, and wires three bottom tabs to a colour list, an adjustment list with a
 * seek bar, and a clothing list. The finish button renders llPaiban to a bitmap, scales it back to
 * the source size, saves it as a PNG and passes it to up(), which uploads it and calls buy() to
 * create an order. A paid result from the order screen, under request code 20, shows the dialog
 * that starts DownloadService with the uploaded image URL. State shared across these steps is the
 * width/height fields, imgUrl, and the static Config.Bitmap used to hand the photo to and from the
 * erase screen.
 */
package com.ellaria.xiufu.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class ChangeColorZhenJianZhaoActivity extends BaseActivity {

    @BindView(R.id.rb_cloth)
    RadioButton rbCloth;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.img_cloth)
    MyImageView imgCloth;
    @BindView(R.id.img2)
    MyImageView img;
    @BindView(R.id.seek_bar_my)
    SeekBar seekBar;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.recy_color)
    RecyclerView recyColor;
    @BindView(R.id.ll_meiyan)
    RecyclerView llMeiyan;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    @BindView(R.id.ll_meiyaa)
    RelativeLayout llMeiYaa;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    /**
     * Each entry is parsed with Color.parseColor, both by the swatch adapter and by the click
     * handler, so any added value must be a string that parseColor accepts.
     */
    List<String> colors = new ArrayList<>(Arrays.asList("#2398EC", "#ffffff", "#FF0202", "#98CFF8", "#858A9D"));
    /**
     * Index of the adjustment item last tapped, set by the adjustment list's click handler.
     */
    int cur = 0;
    private List<MeiYanBean> meiYanBeans = new ArrayList<>();
    MeiYanAdapter meiYanAdapter;
    private byte[] imageBytes;
    private int imageWidth;
    private int imageHeight;
    String path = "";

    private List<Integer> huanzhuanList = new ArrayList<>();
    HuanZhuangAdapter huanZhuangAdapter;
    boolean isFirst = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_banshen;
    }

    @Override
    protected void createPresenter() {

    }

    /**
     * Built during the initial setup but shown only from onActivityResult after the payment screen
     * returns.
     */
    private MaterialMsgDialog dialog;

    @Override
    protected void initEventAndData() {
        txtTitle.setText("换底色");
        txtRight.setText("完成");
        txtRight.setVisibility(View.VISIBLE);
        // Cancel closes the screen. Save starts DownloadService with imgUrl, which is read when
        // the button is pressed, so it carries the URL that buy() stored.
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

                Intent intent = new Intent(ChangeColorZhenJianZhaoActivity.this, DownloadService.class);
                intent.putExtra("name", System.currentTimeMillis() + "");
                intent.putExtra("url", imgUrl);
                startService(intent);
            }
        });
        List<String> list = new ArrayList<>();
        list.add("保存后无水印");
        // The watermark overlay stays visible while editing and is hidden in the save path just
        // before llPaiban is captured, so it does not appear in the saved image.
        findViewById(R.id.water).setVisibility(View.VISIBLE);
        findViewById(R.id.water).setBackgroundDrawable(new WaterMarkBg(this, list, -30, 13));

        // getExtras() must be non-null and carry a "path" string, or this line fails; the sel_pic
        // button passes both extras again when it restarts the screen.
        Glide.with(this).load(getIntent().getExtras().getString("path"))
                .asBitmap()

                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The source pixel size is recorded here. The save path scales the
                        // captured view back to these values, so they stay 0 until this callback
                        // has run.
                        width = resource.getWidth();
                        height = resource.getHeight();

                        LogUtil.d("1qeqweqwaed", width + "  " + height);

                        // Adding +0.0 forces floating-point division. For a 600x800 source the
                        // width is 600*1050/800 = 787.5, truncated to 787, so both containers
                        // become 787x1050.
                        llPaiban.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1050 / (height + 0.0)), 1050));
                        llMeiYaa.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 1050 / (height + 0.0)), 1050));

                        // For the same 600x800 source the target is 787 by (int)(787.5*800/600.0)
                        // = 1050, which fits the displayed bitmap to the container. A 270-degree
                        // rotation afterwards swaps this to 1050x787.
                        Bitmap bitmap = big(resource, (int) (width * 1050 / (height + 0.0)), (int) (width * 1050 / (height + 0.0) * resource.getHeight() / (resource.getWidth() + 0.0)));
                        if (getIntent().getExtras().getBoolean("isxuanzhuan")) {
                            bitmap = BitmapUtils.rotate(bitmap, 270);
                        }

                        img.setImageBitmap(bitmap);
                    }
                });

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


        // The order of the entries above sets the adapter positions, and these positions are what
        // cur and the seek-bar handler index into.
        meiYanAdapter = new MeiYanAdapter(R.layout.item_meiyan, meiYanBeans);
        llPaiban.setGravity(Gravity.BOTTOM);

        // Higher elevation draws on top, so this toggle decides whether the photo or the clothing
        // overlay is in front.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_pic) {
                    //img在上
                    img.setElevation(20);
                    imgCloth.setElevation(18);
                } else {
                    //imgcloth在上
                    imgCloth.setElevation(20);
                    img.setElevation(18);
                }
            }
        });

        // rb_one shows the colour list, rb_ff shows the adjustment list with the seek bar and tip,
        // and any other checked id falls through to the clothing list.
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

        ColorAdapter colorAdapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(colorAdapter);

        // The colour is applied to llPaiban, which is the view that gets captured on save, so the
        // chosen colour becomes part of the saved image.
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                //设置背景
                llPaiban.setBackgroundColor(Color.parseColor(colors.get(i)));
            }
        });

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        llMeiyan.setLayoutManager(linearLayoutManager1);
        llMeiyan.setAdapter(meiYanAdapter);

        meiYanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                //切换调节的
                seekBar.setMax(100);
                cur = i;
                seekBar.setProgress(meiYanBeans.get(i).current);
                txt_tip.setText(meiYanBeans.get(i).name);
            }
        });

        // Drawable resource ids. The list position matches the adapter position passed to the
        // click handler.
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
        LinearLayoutManager huanlinear = new LinearLayoutManager(this);
        huanlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
        llHuanzhuan.setLayoutManager(huanlinear);
        llHuanzhuan.setAdapter(huanZhuangAdapter);

        // Checking rb_cloth fires the rg listener above, which raises the newly loaded clothing
        // image over the photo. The rg toggle is also made visible so the user can swap the order.
        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Glide.with(ChangeColorZhenJianZhaoActivity.this).load(huanzhuanList.get(i)).into(imgCloth);
                rg.setVisibility(View.VISIBLE);
                rg.check(R.id.rb_cloth);
            }
        });

    }

    /**
     * Writes to the external storage root under a millisecond-timestamp name and returns the
     * absolute path. It returns null if an IOException is caught, and the caller then skips the
     * upload. The quality value of 100 has no effect for PNG, which is lossless.
     */
    public String saveImage(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Request code 20 is the payment screen started by buy(), and returning early keeps the photo
     * unchanged. Any other OK result, such as the erase screen started with 50, replaces the photo
     * with the static Config.Bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                //支付成功
                dialog.show();
                return;
            }
            img.setImageBitmap(Config.Bitmap);
        }
    }

    @OnClick({R.id.txt_back, R.id.txt_right, R.id.sel_pic, R.id.txt_set, R.id.txt_tu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sel_pic:
                // The screen restarts with the same two extras and this instance finishes, so all
                // colour, clothing and adjustment edits are dropped.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isxuanzhuan", getIntent().getExtras().getBoolean("isxuanzhuan"));
                bundle.putString("path", getIntent().getExtras().getString("path"));
                StartActivityUtil.startActivity(this, ChangeColorZhenJianZhaoActivity.class, bundle);
                finish();
                break;
            case R.id.txt_tu:
                // The displayed bitmap is passed through a static field rather than the intent,
                // and onActivityResult reads the same field back when the erase screen returns OK.
                Config.Bitmap = img.getImageBitmap();
                StartActivityUtil.startActivityForResultByA(this, EraseActivity.class, new Bundle(), 50);
                break;
            case R.id.txt_set:
            case R.id.txt_right:
                findViewById(R.id.water).setVisibility(View.GONE);
                // The capture has the container's size, for example 787x1050, and big() scales it
                // back to the recorded source size, for example 600x800, before saving.
                String savedPath = saveImage(big(com.ellaria.xiufu.util.BitmapUtils.createViewBitmap(llPaiban, this), width, height));
                if (savedPath != null) {
                    up(savedPath);
                }
                break;
            case R.id.txt_back:
                finish();
                break;
        }
    }

    /**
     * Sends a multipart POST with the file under "image" and the token both as a header and as a
     * form field. The loading dialog opens in onStart and closes in onFinish, which covers both
     * success and failure. A FileNotFoundException from attaching the file is only logged.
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
                    //上传图片的返回结果
                    LogUtil.e("backdata", s);

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A code of 0 means success, and data.image_url is then passed on to
                        // buy(). Any other code shows the server's msg, and unparsable JSON shows
                        // a fixed failure message.
                        if (jsonObject.getInt("code") == 0) {
                            //成功  删除本地图片
                            FileUtils.deleteFile(path);
                            buy(jsonObject.getJSONObject("data").getString("image_url"));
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

    private String imgUrl = "";

    /**
     * Creates a type "2" order for the uploaded photo URL. The URL is stored in imgUrl before the
     * request so that the post-payment dialog can download it.
     */
    private void buy(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("photo_url", url);
        imgUrl = url;
        LogUtil.d("sdfsad", map.toString());
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject maps = JSONUtils.getAsJsonObject(o);
                Bundle bundle1 = new Bundle();
                // The order_id and allprice fields of the response are handed to the payment
                // screen. It is started under request code 20, which onActivityResult uses to show
                // the save dialog.
                bundle1.putString("order_id", maps.get("order_id").getAsString());
                bundle1.putString("price", maps.get("allprice").getAsString());
                StartActivityUtil.startActivityForResultByA(ChangeColorZhenJianZhaoActivity.this, OrderPayMoneyActivity.class, bundle1, 20);

            }

            @Override
            public void onFail(Object o) {
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, mContext, true, false, "登录中..."), map);
        HttpManager.getInstance().order(subjectPost);
    }

    /**
     * Binds each drawable id into the item's image view through Glide.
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

    /**
     * Source pixel size of the loaded photo, written in the Glide callback and read when saving.
     */
    int width = 0;
    int height = 0;

    /**
     * Each item shows only the bean's name, and selection is handled by the click listener set up
     * in the initial setup.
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
     * Paints each swatch with its hex colour; Color.parseColor throws IllegalArgumentException for
     * a malformed string.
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

    /**
     * The two float arguments are target pixel sizes, not ratios. Each is divided by the current
     * size to get the scale factor, so 600x800 scaled to 787x1050 uses factors 1.3117 and 1.3125.
     * Passing true enables filtering while scaling.
     */
    public static Bitmap big(Bitmap bitmap, float wScal, float hScal) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(wScal / w, hScal / h); // 长和宽放大缩小的比例
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bitmap;

    }

}

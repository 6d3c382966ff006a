/*
 * Lets the user edit one portrait photo and then pay for and download the result. The photo named
 * by the "path" extra is loaded with Glide, written to a PNG file by saveImage, then decoded and
 * scaled by loadImg into img inside the fixed 750×1000 panel llPaiban. Three tool panels act on
 * that panel: background colour swatches, beauty sliders, and clothing overlays from three banner
 * categories fetched at start-up; a separate erase mode works on a snapshot of the photo. txt_ok
 * draws the panel into the bo bitmap for preview, and txt_set saves and uploads it through up().
 * up() then calls buy(), which starts payment with request code 20, and onActivityResult answers
 * that result by offering the save dialog, which downloads imgUrl.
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

public class WorkZhenJianZhaoActivity extends BaseActivity {
    @BindView(R.id.img2)
    MyImageView img;
    /**
     * Hex colour strings, read by Color.parseColor both in ColorAdapter and in the swatch click
     * handler, so list position maps directly to a background colour; a malformed entry would
     * throw IllegalArgumentException in both places.
     */
    List<String> colors = new ArrayList<String>(Arrays.asList("#2398EC", "#ffffff", "#FF0202", "#98CFF8", "#858A9D"));
    @BindView(R.id.recy_color)
    RecyclerView recyColor;
    /**
     * Index into meiYanBeans of the beauty item last tapped, set by the meiYanAdapter click
     * handler.
     */
    int cur = 0;
    @BindView(R.id.seek_bar_my)
    SeekBar seekBar;
    /**
     * Although named like a label, this is a SeekBar; its progress sets the eraser width on
     * resultImg and is echoed into txtProgress.
     */
    @BindView(R.id.txt_sek)
    SeekBar txtSek;
    @BindView(R.id.txt_progress)
    TextView txtProgress;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rb_cloth)
    RadioButton rbCloth;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.ll_meiyan)
    RecyclerView llMeiyan;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    private List<MeiYanBean> meiYanBeans = new ArrayList<>();
    MeiYanAdapter meiYanAdapter;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.img_cloth)
    MyImageView imgCloth;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    /**
     * Erase canvas; it receives the snapshot bitmap taken when the erase dialog is confirmed.
     */
    @BindView(R.id.result_img1)
    PicFingerToTest resultImg;
    /**
     * Absolute path of the PNG that saveImage wrote from the Glide result; loadImg decodes from
     * it.
     */
    String path = "";
    private int imageWidth;
    private int imageHeight;
    /**
     * Raw pixel bytes of the displayed bitmap, copied in loadImg. With ARGB_8888 at 4 bytes per
     * pixel, a 750×1000 bitmap gives 3,000,000 bytes.
     */
    private byte[] imageBytes;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    HuanZhuangAdapter huanZhuangAdapter;

    @BindView(R.id.ll_meiyaa)
    RelativeLayout llMeiYaa;
    @BindView(R.id.yulan_img)
    ImageView imgYulan;
    /**
     * Final composed bitmap built by txt_ok; txt_set returns early while it is null, so the
     * preview step must come before saving.
     */
    Bitmap bo;
    @BindView(R.id.rg_check1)
    RadioGroup rgCheck1;
    /**
     * Confirmation dialog shown after payment succeeds; its save button downloads imgUrl through
     * DownloadService.
     */
    private MaterialMsgDialog dialog;
    private MaterialMsgDialog dialog2;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ll_erase)
    LinearLayout ll_erase;
    /**
     * Server URL of the uploaded image; buy() sets it before placing the order, so the save dialog
     * has it by the time payment returns.
     */
    private String imgUrl = "";

    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_work;
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("职业照处理");
        txtRight.setText("完成");
        txtRight.setVisibility(View.GONE);
        // The click listeners refer to the dialog and dialog2 fields, which this method assigns
        // before any button on them can be pressed.
        dialog = MyDialog.showMaterialDialog(
                getSupportFragmentManager(),
                "智能抠图",
                "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WorkZhenJianZhaoActivity.this.finish();
                    }
                },
                "保存",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(WorkZhenJianZhaoActivity.this, DownloadService.class);
                        // Current time in milliseconds gives each download its own name.
                        intent.putExtra("name", System.currentTimeMillis() + "");
                        intent.putExtra("url", imgUrl);
                        startService(intent);
                    }
                }
        );
        dialog2 = MyDialog.showMaterialDialog(
                getSupportFragmentManager(),
                "擦除提示",
                "擦除前请确定完成当前证件照完成背景、换装等处理",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                },
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming erase mode takes a snapshot of img at the panel's size, gives
                        // it to the erase canvas, hides the photo and the other tool panels, and
                        // turns off editing of the clothing overlay.
                        dialog2.dismiss();
                        ToastUtil.getInstance().showSuccessMsg("手动拖动擦除哦");
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = 2;
                        blank = BitmapUtils.convertViewToBitmap(img, llPaiban.getWidth(), llPaiban.getHeight());

                        resultImg.setImg(blank);
                        recyColor.setVisibility(View.GONE);
                        resultImg.setVisibility(View.VISIBLE);
                        ll_erase.setVisibility(View.VISIBLE);
                        rg.setVisibility(View.GONE);
                        rgCheck.setVisibility(View.GONE);
                        llHuanzhuan.setVisibility(View.GONE);
                        img.setVisibility(View.GONE);
                        imgCloth.setis_Editable(false);


                    }
                }
        );
        // Fixes the panel and its two sibling containers at 750×1000 px (3:4). This matches the
        // 750 px width loadImg scales to and the 1200×1600 export size, which has the same ratio.
        llPaiban.setLayoutParams(new LinearLayout.LayoutParams(750, 1000));
        llMeiYaa.setLayoutParams(new LinearLayout.LayoutParams(750, 1000));
        rl.setLayoutParams(new LinearLayout.LayoutParams(750, 1000));
        List<String> list = new ArrayList<>();
        list.add("保存后无水印");
        // Tiled text watermark over the editing area; it is hidden again just before the panel is
        // captured in txt_ok.
        findViewById(R.id.water2).setBackgroundDrawable(new WaterMarkBg(this, list, -30, 13));
        // The current field of each entry seeds the seek bar when that item is tapped. The bar's
        // maximum is forced to 100, so entries created with 50 start at mid-range.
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
        meiYanAdapter = new MeiYanAdapter(R.layout.item_meiyan, meiYanBeans);

        // Anchors the portrait to the bottom edge of the fixed-size panel.
        llPaiban.setGravity(Gravity.BOTTOM);
        // Stays visible until loadImg finishes or Glide reports failure; each of those paths
        // dismisses it.
        loadingDialog.show();
        // The loaded bitmap is written to disk first, so loadImg can re-decode it with explicit
        // ARGB_8888 options.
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
        // Only one of the two layered image views accepts edits at a time: the photo for rb_pic
        // and the clothing overlay for any other checked id.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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

        // Switches between the three tool panels. Each branch sets all six views, so exactly one
        // panel's controls stay visible: rb_one shows colours, rb_ff shows the beauty list with
        // its slider and label, and any other id shows clothing with its category selector.
        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.VISIBLE);
                    rgCheck1.setVisibility(View.GONE);



                } else {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    txt_tip.setVisibility(View.GONE);
                    rgCheck1.setVisibility(View.VISIBLE);



                }
            }
        });
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyColor.setLayoutManager(layoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(colorAdapter);
        // The colour is applied to llPaiban itself, so it becomes part of the bitmap captured in
        // txt_ok.
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                llPaiban.setBackgroundColor(Color.parseColor(colors.get(position)));

            }
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        llMeiyan.setLayoutManager(layoutManager2);

        llMeiyan.setAdapter(meiYanAdapter);
        // Selecting a beauty item resets the bar to a 0–100 range, remembers the index in cur,
        // restores that item's stored value, and labels the bar with the item name.
        meiYanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                seekBar.setMax(100);
                cur = position;
                seekBar.setProgress(meiYanBeans.get(position).current);
                txt_tip.setText(meiYanBeans.get(position).name);

            }
        });
        txtSek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtProgress.setText(progress + "");
                // Eraser width follows the slider directly; at progress 0 the width passed is 0.
                resultImg.setWidth(progress);

            }
        });
        // Rebuilds bannerItems in place from one of the three cached category lists. The adapter
        // holds that same list object, so notifyDataSetChanged is enough to refresh it; the final
        // else also covers a cleared group (id -1).
        rgCheck1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                bannerItems.clear();
                if (checkedId == R.id.rb_nan) {
                    bannerItems.addAll(bannerItems1);
                } else if (checkedId == R.id.rb_nv) {
                    bannerItems.addAll(bannerItems2);
                } else
                {   bannerItems.addAll(bannerItems3);
                }
                huanZhuangAdapter.notifyDataSetChanged();

            }
        });
        // Assigned here, before any user check change can run the rgCheck1 listener above, which
        // dereferences it.
        huanZhuangAdapter = new HuanZhuangAdapter(R.layout.item_huanzhuang, bannerItems);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        llHuanzhuan.setLayoutManager(layoutManager3);
        llHuanzhuan.setAdapter(huanZhuangAdapter);
        // Requests categories 7, 8 and 9 into bannerItems1, bannerItems2 and bannerItems3. Only
        // the category 7 response also fills the visible list, and only when rb_nan is checked.
        getBanner();
        getBanner2();
        getBanner3();
        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen garment is loaded into the overlay view. Checking rb_cloth then makes
                // the rg listener switch editing to imgCloth.
                Glide.with(WorkZhenJianZhaoActivity.this).load(Config.HOST + bannerItems.get(position).img).into(imgCloth);
                rg.setVisibility(View.VISIBLE);
                rg.check(R.id.rb_cloth);
            }
        });

    }


    List<BannerBean.BannerItem> bannerItems = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems1 = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems2 = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems3 = new ArrayList<>();

    /**
     * Fetches clothing category 7 into bannerItems1.
     */
    private void getBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "7");
        SubjectPost postEntity = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {

                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                LogUtil.d("sdafsd", o.toString());
                try {
                    // The response object is re-serialised with Gson, keeping nulls, so org.json
                    // can pull its "list" array. Each element is then parsed into a BannerItem. A
                    // missing "list" throws JSONException, which is only printed, and the lists
                    // stay unchanged.
                    JSONArray jsonArray = new JSONObject(builder.create().toJson(o)).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems1.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        // Also appends to the visible list when rb_nan is already checked, because
                        // the rgCheck1 listener does not fire again for a button that is already
                        // selected.
                        if (rgCheck1.getCheckedRadioButtonId() == R.id.rb_nan) {
                            bannerItems.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        }
                    }
                    huanZhuangAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }

        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(postEntity);
    }
    /**
     * Same request and parsing as getBanner for category 8, filling only the cache bannerItems2,
     * which the rb_nv branch copies into view.
     */
    private void getBanner2() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "8");
        SubjectPost postEntity = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {

                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONArray jsonArray = new JSONObject(builder.create().toJson(o)).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems2.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }

        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(postEntity);
    }
    /**
     * Same as getBanner2 for category 9, filling bannerItems3, which is shown for any rgCheck1
     * choice other than rb_nan and rb_nv.
     */
    private void getBanner3() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "9");
        SubjectPost postEntity = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {

                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONArray jsonArray = new JSONObject(builder.create().toJson(o)).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        bannerItems3.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object o) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }

        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(postEntity);
    }
    /**
     * Snapshot of the photo taken when erase mode starts, handed to resultImg.
     */
    Bitmap blank;

    private List<Integer> huanzhuanList = new ArrayList<>();

    /**
     * Renders each colour string as a swatch background.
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

    boolean isFirst = true;

    /**
     * Decodes the saved PNG and scales it to 750 px wide, keeping the aspect ratio. For example,
     * 1080×1440 gives a height of 1440×750/1080 = 1000, so the result is 750×1000. The int cast
     * truncates any fraction. Rotation by 270 is applied after scaling, so the 750 px target
     * refers to the unrotated width.
     */
    private void loadImg() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode ends the load here with an error toast and the loading dialog dismissed.
        if (bitmap == null) {
            loadingDialog.dismiss();
            ToastUtil.getInstance().showErrorMsg("图片加载失败");
            return;
        }
        double j = bitmap.getHeight();
        Bitmap bitmap1;
        // scale to 750 px wide, keeping the aspect ratio
        bitmap1 = big(bitmap, 750.0f, (int) (j * 750.0 / (double) (bitmap.getWidth())));
        if (getIntent().getExtras().getBoolean("isxuanzhuan")) {
            bitmap1 = BitmapUtils.rotate(bitmap1, 270);
        }

        img.setImageBitmap( bitmap1);
        imageWidth = bitmap1.getWidth();
        imageHeight = bitmap1.getHeight();
        // The buffer is sized to exactly getByteCount(), which copyPixelsToBuffer requires; a
        // smaller buffer makes it throw.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap1.getByteCount());
        bitmap1.copyPixelsToBuffer(buffer);
        imageBytes = buffer.array();

        loadingDialog.dismiss();

        Log.e("PhotoActivity", imageWidth + " x " + imageHeight + " " + bitmap1.getByteCount());


    }

    /**
     * Writes the bitmap as a PNG named by the current milliseconds in the external storage root,
     * which is created if it does not exist. The quality value 100 has no effect for lossless PNG.
     * Returns the absolute path, or null after an IOException.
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
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows only each beauty item's name; the values live in meiYanBeans.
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
     * Shows each garment as a 100×60 thumbnail, loaded from Config.HOST joined with the item's
     * relative img path.
     */
    class HuanZhuangAdapter extends BaseQuickAdapter<BannerBean.BannerItem, BaseViewHolder> {


        public HuanZhuangAdapter(int layoutResId, @Nullable List<BannerBean.BannerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BannerBean.BannerItem item) {
            Glide.with(mContext).load(Config.HOST + item.img).override(100, 60).into(((ImageView) helper.getView(R.id.img)));

        }


    }

    /**
     * Request 20 is the payment screen started by buy(); RESULT_OK from it opens the save dialog.
     * A successful result for any other request replaces the photo with Config.Bitmap.
     */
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

    @OnClick({R.id.sel_pic, R.id.txt_tu, R.id.txt_ok, R.id.txt_back, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();

                break;
            case R.id.txt_set:
                if (bo == null) {
                    return;
                }
                // This local variable shadows the field path. The file written here is deleted by
                // up() once the server accepts it.
                String path = saveImage(bo);
                if (path != null) {
                    up(path);
                }
                break;
            case R.id.sel_pic:
                // Restarts this activity with the same photo and rotation extras, then finishes
                // the current one, which discards every edit.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isxuanzhuan", getIntent().getExtras().getBoolean("isxuanzhuan"));
                bundle.putString("path", getIntent().getExtras().getString("path"));
                StartActivityUtil.startActivity(this, WorkZhenJianZhaoActivity.class, bundle);
                finish();
                break;
            case R.id.txt_tu:
                dialog2.show();
                break;
            case R.id.txt_ok:
                // The editing watermark is hidden just before llPaiban is drawn into a bitmap; the
                // preview gets its own watermark layer (water) further down.
                findViewById(R.id.water2).setVisibility(View.GONE);
                bo = com.ellaria.xiufu.util.BitmapUtils.createViewBitmap(llPaiban, this);
                // Stretches the capture to exactly 1200×1600. From the panel's 750×1000 layout
                // size, both axes scale by 1.6.
                bo = big(bo, 1200, 1600);
                imgYulan.setImageBitmap(bo);
                rg.setVisibility(View.GONE);
                imgYulan.setVisibility(View.VISIBLE);
                llPaiban.setVisibility(View.GONE);
                txtTitle.setText("职业照处理预览");
                rgCheck1.setVisibility(View.GONE);
                txtRight.setVisibility(View.GONE);
                rgCheck.setVisibility(View.GONE);
                recyColor.setVisibility(View.GONE);
                llHuanzhuan.setVisibility(View.GONE);
                ll_erase.setVisibility(View.GONE);
                // Replaces the confirm button with the save button, so the next step is save,
                // upload and pay.
                findViewById(R.id.txt_ok).setVisibility(View.GONE);
                findViewById(R.id.txt_set).setVisibility(View.VISIBLE);
                List<String> list = new ArrayList<>();
                list.add("保存后无水印");
                rl.setVisibility(View.VISIBLE);
                findViewById(R.id.water).setVisibility(View.VISIBLE);
                findViewById(R.id.water).setBackgroundDrawable(new WaterMarkBg(this, list, -30, 13));

                break;

        }
    }

    /**
     * Uploads the file as the multipart field "image" with the token sent both as a header and as
     * a form field. If the file is missing, RequestParams.put throws FileNotFoundException, which
     * is only logged and no request is sent.
     */
    private void up(final String path) {
        File file;
        try {
            file = new File(path);
            RequestParams params = new RequestParams();
            params.put("image", file);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);

            params.put("token", token);
            client.post(Config.HOST + "/app.php?c=Order&a=add_img", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog covers the request from onStart until onFinish, which
                    // runs after both success and failure.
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
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // Code 0 means the upload succeeded: the local PNG is deleted and an order
                        // is placed for the returned image_url. Any other code shows the server's
                        // msg, and a malformed body shows a generic failure toast.
                        if (jsonObject.getInt("code") == 0)

                        {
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
        } catch (FileNotFoundException e1) {
            LogUtil.e("backdata", e1.toString());
        }
    }

    /**
     * Places an order of type "2" for the uploaded photo URL. On success, order_id and allprice
     * from the response are passed to OrderPayMoneyActivity, started with request code 20 so that
     * onActivityResult can offer the download.
     */
    private void buy(final String image_url) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("photo_url", image_url);

        imgUrl = image_url;
        LogUtil.d("sdfsad", "type=2, photo_url=" + image_url);
        SubjectPost postEntity = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                Bundle bundle = new Bundle();
                bundle.putString("order_id", jsonObject.get("order_id").getAsString());
                bundle.putString("price", jsonObject.get("allprice").getAsString());
                StartActivityUtil.startActivityForResultByA(WorkZhenJianZhaoActivity.this, OrderPayMoneyActivity.class, bundle, 20);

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
        HttpManager.getInstance().order(postEntity);
    }


    /**
     * Scales to exactly fx × fy using separate x and y factors, so the aspect ratio changes unless
     * the caller keeps it. For example, a 1000×1500 source with fx 750 and fy 1125 uses 0.75 on
     * both axes. The final true asks for filtered (smoothed) scaling.
     */
    public static Bitmap big(Bitmap bimap, float fx, float fy) {
        int bw = bimap.getWidth();
        int bh = bimap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = fx / bw;
        float scaleHeight = fy / bh;
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bimap, 0, 0, bw, bh, matrix, true);
    }
}

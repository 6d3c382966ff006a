/*
 * Builds a work photo from a picked picture. The picture is sent to the koutu endpoint and the
 * returned image is shown in img. The user then picks an outfit drawable for imgCloth and a
 * background color for llPaiban, and txt_set renders llPaiban to a PNG, uploads it and places an
 * order with the returned URL. Control runs along two paths, picker result (onActivityResult to
 * KouTu) and button click (onViewClicked to saveImage, up, then buy), joined by selPic, which the
 * first fills and the second checks. Each network call shows loadingDialog while it runs.
 */
package com.ellaria.xiufu.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.util.FileUtils;
import com.common.util.LogUtil;
import com.common.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.domain.MeiYanBean;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.BitmapUtils;
import com.ellaria.xiufu.util.SelectPicUtil;
import com.zhihu.matisse.Matisse;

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

import uk.co.senab.photoview.PhotoView;

public class WorkPhotoActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img)
    PhotoView img;
    @BindView(R.id.recy_color)
    RecyclerView recyColor;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    @BindView(R.id.img_cloth)
    PhotoView imgCloth;
    @BindView(R.id.txt_right)
    TextView txtRight;
    /**
     * Absolute path of the picked picture; it stays the empty string until onActivityResult sets
     * it, and txt_set refuses to save while it is empty.
     */
    private String selPic = "";
    /**
     * First Uri returned by the picker, kept alongside the path resolved from it.
     */
    private Uri selUri;
    /**
     * Background choices for llPaiban, indexed by position in recyColor; every entry must be a
     * string Color.parseColor accepts, because both the swatch adapter and the click handler parse
     * it.
     */
    List<String> colors = new ArrayList<>(Arrays.asList("#2398EC","#ffffff","#FF0202","#98CFF8","#858A9D"));
    @Override
    protected void createPresenter() {
    }

    int cur = 0;

    @Override
    protected int getLayout() {
        // This layout must contain every id looked up in WorkPhotoActivity_ViewBinding.
        return R.layout.activity_work_photo;
    }

    private List<MeiYanBean> meiYanBeans = new ArrayList<>();
    String path = "";
    /**
     * Outfit drawable ids, filled once in initEventAndData; a click position in llHuanzhuan
     * indexes this list directly.
     */
    private List<Integer> huanzhuanList = new ArrayList<>();
    HuanZhuangAdapter huanZhuangAdapter;

    /**
     * Fills the outfit list, then wires two horizontal lists: outfits into llHuanzhuan, whose
     * clicks set imgCloth, and colors into recyColor, whose clicks repaint llPaiban.
     */
    @Override
    protected void initEventAndData() {
        txtTitle.setText("职业照");
        // Order matters because click positions index this list: positions 0 to 5 are the man_
        // drawables, 6 to 11 the women_ ones and 12 to 17 the nt_ ones, so tapping position 7
        // loads women_two.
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

        // The adapter is given the same list object, so adapter positions and huanzhuanList
        // positions always match.
        huanZhuangAdapter = new HuanZhuangAdapter(R.layout.item_huanzhuang, huanzhuanList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        llHuanzhuan.setLayoutManager(manager);
        llHuanzhuan.setAdapter(huanZhuangAdapter);
        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Loads the tapped drawable into imgCloth, replacing any outfit shown before.
                Glide.with(WorkPhotoActivity.this)
                        .load(huanzhuanList.get(position))
                        .into(imgCloth);
            }
        });

        /**
         * 颜色选择
         */
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyColor.setLayoutManager(manager1);
        ColorAdapter adapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping position 0 parses #2398EC and paints llPaiban with it; llPaiban
                // is the view txt_set later renders to a bitmap.
                llPaiban.setBackgroundColor(Color.parseColor(colors.get(position)));
            }
        });

    }


    /**
     * Single handler for the four clickable views bound in WorkPhotoActivity_ViewBinding; a click
     * added there needs a matching case here.
     */
    @OnClick({R.id.txt_back, R.id.sel_pic, R.id.txt_set, R.id.txt_huan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.sel_pic:
                // Opens the picker; its result comes back through onActivityResult, which acts
                // only on request code 1.
                SelectPicUtil.selectPic(this, 1, 1);
                break;
            case R.id.txt_set:
                // Only checks that a picture was picked, not that the koutu request succeeded, so
                // a save can run with img still empty.
                if ("".equals(selPic)) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                // Renders llPaiban to a bitmap and writes it out; saveImage returns null when
                // writing fails, and then nothing is uploaded.
                String file = saveImage(BitmapUtils.createViewBitmap(llPaiban, this));
                if (file != null){
                    up(file);
                }
                break;
            case R.id.txt_huan:
                // Toggles the outfit strip; GONE also removes it from layout, so the views around
                // it reflow.
                if (llHuanzhuan.getVisibility() == View.VISIBLE) {
                    llHuanzhuan.setVisibility(View.GONE);
                } else {
                    llHuanzhuan.setVisibility(View.VISIBLE);

                }
                break;
        }
    }


    /**
     * Shows each hex string from colors as a colored swatch in recyColor.
     */
    class ColorAdapter extends BaseQuickAdapter<String,BaseViewHolder>{

        public ColorAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
            // bad entry in colors fails while binding its row.
            helper.getView(R.id.view_color).setBackgroundColor(Color.parseColor(item));
        }
    }

    /**
     * Shows each outfit drawable id from huanzhuanList as a thumbnail loaded through Glide.
     */
    class HuanZhuangAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public HuanZhuangAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            ImageView view = helper.getView(R.id.img);
            Glide.with(mContext)
                    .load(item)
                    .into(view);
        }
    }
    /**
     * Writes the bitmap as a PNG into the external storage root, named after the current time in
     * milliseconds, e.g. 123456.png, and returns its absolute path, or null when an IOException
     * occurs.
     */
    public String saveImage(Bitmap bitmap) {
        String savePath ;
        File filePic ;

        savePath = Environment.getExternalStorageDirectory().getPath();
        filePic = new File(savePath);
        if (!filePic.exists()) {
            filePic.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        try {
            filePic = new File(savePath + "/" + fileName);
            FileOutputStream fos = new FileOutputStream(filePic);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePic.getAbsolutePath();
    }
    /**
     * Uploads the saved snapshot to the add_img endpoint as multipart field image, sending token
     * both as a header and as a form field; on code 0 it deletes the local file and hands
     * data.image_url to buy.
     */
    private void up(final String path) {
        try {
            RequestParams params=new RequestParams();
            // Putting a File throws FileNotFoundException when the file is absent; the catch below
            // only logs it, so no dialog or toast appears.
            params.put("image",new File(path));

            AsyncHttpClient client=new AsyncHttpClient();
            client.addHeader("token",token);
            params.put("token",token);
            client.post(Config.HOST + "/app.php?c=Order&a=add_img",params,new TextHttpResponseHandler(){
                @Override
                public void onStart() {
                    super.onStart();
                    // onFinish runs after both success and failure, so the dialog shown here is
                    // always dismissed.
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
                        if (json.getInt("code") == 0) {
                            // The local PNG is removed only once the server returns code 0; with
                            // any other code the file stays in storage.
                            FileUtils.deleteFile(path);
                            JSONObject data = json.getJSONObject("data");
                            // The order step runs only after a successful upload, using the URL
                            // the server returned.
                            buy(data.getString("image_url"));

                        } else {
                            ToastUtil.getInstance().showErrorMsg(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when the body is not JSON or lacks code, data or image_url; no
                        // order is placed.
                        ToastUtil.getInstance().showErrorMsg("上传失败");
                    }

                }
            });

        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }

    }
    /**
     * Places an order through HttpManager.order with token, type, and the uploaded photo_url;
     * onNext shows a success toast and onFail shows the failure object's text.
     */
    private void buy(String image_url) {
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("type","2");
        map.put("photo_url",image_url);
        LogUtil.d("sdfsad",map.toString());
        SubjectPost post = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                ToastUtil.getInstance().showSuccessMsg("保存成功,可到我的订单证件照查看下载");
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
        },mContext,true,false,"登录中..."),map);
        HttpManager.getInstance().order(post);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {
            List<Uri> paths = Matisse.obtainResult(data);
            // Only the first picked item is used; get(0) requires the result list to be non-empty.
            selUri = paths.get(0);
            // selPic is set before the koutu request, so it stays set even if that request later
            // fails.
            selPic = getRealFilePath(this, selUri);
            KouTu(new File(selPic));
        }
    }

    /**
     * Posts the picked file as multipart field img to the koutu endpoint with the token; on code 0
     * it loads data.url into img through Glide, otherwise it shows the server's msg.
     */
    private void KouTu(File file) {
        try {
            RequestParams params=new RequestParams();
            params.put("img",file);

            AsyncHttpClient client=new AsyncHttpClient();
            client.addHeader("token",token);
            params.put("token",token);
            client.post(Config.HOST + "/app.php?c=Photo&a=koutu",params,new TextHttpResponseHandler(){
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
                        if (json.getInt("code") == 0) {
                            JSONObject data = json.getJSONObject("data");
                            Glide.with(WorkPhotoActivity.this)
                                    .load(data.getString("url"))
                                    .into(img);
                        } else {
                            ToastUtil.getInstance().showErrorMsg(json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when the body is not JSON or lacks code, data or url; img keeps
                        // whatever it showed before.
                        ToastUtil.getInstance().showErrorMsg("抠图失败");
                    }

                }
            });

        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }

    }

    private int imageWidth, imageHeight;
    private byte[] imageBytes;

}

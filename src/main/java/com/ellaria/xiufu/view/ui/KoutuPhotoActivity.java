/*
 * Reads the picked photo's path from the "path" extra, shows it, and lists two ID photo sizes.
 * Tapping a size opens DealZhenJianZhaoActivity with that pixel width and height, the path, and
 * whether the photo is landscape. The txt_work button instead uploads the file with the inherited
 * token to the koutu endpoint. When the JSON reply has code 0, it opens WorkZhenJianZhaoActivity
 * on the returned image URL with the same landscape flag. The names list and the sizes array are
 * parallel: entry i of one belongs to entry i of the other.
 */
package com.ellaria.xiufu.view.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.LogUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picked photo (extras path, uri): an ID photo of a chosen size, or a work photo.
 */
public class KoutuPhotoActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Display names; each name's index selects its row in sizes, so both must keep the same order
     * and length.
     */
    private List<String> names = Arrays.asList("一寸", "二寸");
    /**
     * Width and height in pixels for each name; for example, index 1 gives 413x579.
     */
    private int[][] sizes = {{295, 413}, {413, 579}};
    private String path = "";
    /**
     * True when the photo is wider than it is tall. It is set once in initEventAndData and passed
     * to both following screens.
     */
    private boolean isxuanzhuan = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_koutu_photo;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("证件照");
        // getExtras() is read without a check, so this screen must be started with a Bundle
        // holding "path".
        path = getIntent().getExtras().getString("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are loaded,
        // so the orientation test costs no bitmap memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For example, 4000x3000 gives true, while 3000x4000 and any square image give false.
        isxuanzhuan = options.outWidth > options.outHeight;
        Glide.with(this).load(path).into(img);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        SizeAdapter adapter = new SizeAdapter(R.layout.item_size, names);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position is the adapter row, which is the index into names and therefore into
                // sizes.
                bundle.putInt("width", sizes[position][0]);
                bundle.putInt("height", sizes[position][1]);
                bundle.putString("path", path);
                bundle.putBoolean("isxuanzhuan", isxuanzhuan);
                StartActivityUtil.startActivity(KoutuPhotoActivity.this, DealZhenJianZhaoActivity.class, bundle);
            }
        });
    }

    @OnClick({R.id.txt_back, R.id.txt_work})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_work:
                KouTu(new File(path));
                break;
        }
    }

    /**
     * Cuts the person out of the photo and opens the work photo screen with the cut-out.
     */
    private void KouTu(File file) {
        try {
            RequestParams params = new RequestParams();
            // RequestParams.put with a File throws FileNotFoundException when the file does not
            // exist. That is caught below, and then no request is sent.
            params.put("img", file);
            AsyncHttpClient client = new AsyncHttpClient();
            // The token is sent both as a request header and as a form field.
            client.addHeader("token", token);
            params.put("token", token);
            client.post(Config.HOST + "/app.php?c=Photo&a=koutu", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // onStart and onFinish bracket the request, so the loading dialog covers it
                    // whether it succeeds or fails.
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
                    try {
                        JSONObject object = new JSONObject(s);
                        // Only code 0 counts as success; any other code shows the server's msg. A
                        // reply that is not JSON, or that lacks these keys, is only printed as a
                        // stack trace.
                        if (object.getInt("code") == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isxuanzhuan", isxuanzhuan);
                            bundle.putString("path", object.getJSONObject("data").getString("url"));
                            StartActivityUtil.startActivity(KoutuPhotoActivity.this, WorkZhenJianZhaoActivity.class, bundle);
                        } else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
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

    class SizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SizeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // indexOf finds the first equal name, so names must be distinct for each row to get
            // its own size.
            int[] size = sizes[names.indexOf(item)];
            // For example, the first row reads "一寸  295x413px".
            helper.setText(R.id.txt_name, item + "  " + size[0] + "x" + size[1] + "px");
        }
    }
}

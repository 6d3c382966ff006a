/*
 * Lets the user pick a half-body photo in one of two ways, uploads it for cutout and opens
 * BanShenZhenJianZhaoActivity with the result. onActivityResult decodes the picked image, records
 * in isxuanzhuan whether it is wider than tall, writes it to a file and passes the file to KouTu.
 * KouTu posts the file with the token and, when the reply's code is 0, starts the next screen with
 * the returned url and the orientation flag.
 */
package com.ellaria.xiufu.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.util.ImageCompress;
import com.common.util.LogUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.util.BitmapUtils;
import com.ellaria.xiufu.util.SelectPicUtil;
import com.zhihu.matisse.Matisse;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BanShenDemoActivity extends BaseActivity {

    /**
     * onActivityResult sets this for each picked image, and the upload's success callback reads it
     * later, so the flag that is passed on is the value left by the most recent pick.
     */
    private boolean isxuanzhuan = false;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    protected int getLayout() {
        return R.layout.activity_demo_banshenk;
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("半身照");
    }

    @Override
    protected void createPresenter() {

    }


    /**
     * The two picture buttons call selectPic with the same arguments except the last one, 1 or 2,
     * which are the values onActivityResult branches on.
     */
    @OnClick({R.id.txt_back, R.id.sel_pic, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.sel_pic:
                SelectPicUtil.selectPic(BanShenDemoActivity.this,1, 1);
                break;
            case R.id.txt_set:
                SelectPicUtil.selectPic(BanShenDemoActivity.this,1, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == 1){
                List<Uri> mSelected = Matisse.obtainResult(data);
                // Only the first selected item is used. getRealFilePath turns its Uri into a file
                // path, and if BitmapFactory cannot decode that file the flow ends with a toast.
                String imgps = getRealFilePath(this, mSelected.get(0));
                Bitmap bitmap = BitmapFactory.decodeFile(imgps);
                if (bitmap == null) {
                    ToastUtil.getInstance().showErrorMsg("图片加载失败");
                    return;
                }
                // An image of 2000 pixels or more on either side, such as 3000 by 2000, is
                // reloaded through BitmapUtils.createBitmap with 1080 and 1920. An image of 1999
                // by 1999 keeps the bitmap as first decoded.
                if (bitmap.getWidth() >= 2000 || bitmap.getHeight() >= 2000){
                    bitmap = BitmapUtils.createBitmap(imgps, 1080, 1920);
                }
                // A square image counts as not rotated. For example, 1920 by 1080 sets the flag,
                // while 1080 by 1920 and 1000 by 1000 clear it.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    isxuanzhuan = true;
                } else {
                    isxuanzhuan = false;
                }
                // saveImage returns null on an IOException; the picked file is then sent as it is.
                String path = saveImage(bitmap);
                File file = new File(path != null ? path : imgps);
                KouTu(file);
            }else if(requestCode == 2){
                String name = "icon";
                String path = getFilesDir().getPath();
                try {
                    // This branch reads the picture from SelectPicUtil.tempUri rather than from
                    // the intent and saves it as "icon" under the app's files directory before the
                    // upload.
                    Bitmap photo = ImageCompress.getBitmapFormUri(this, SelectPicUtil.tempUri);//File 转换为 Bitmap
                    if (photo.getWidth() > photo.getHeight()) {
                        isxuanzhuan = true;
                    } else {
                        isxuanzhuan = false;
                    }
                    String picPath = ImageCompress.savePhoto(photo, path, name);
                    File file = new File(picPath);
                    KouTu(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showErrorMsg("图片加载失败");
                }
            }
        }
    }

    /**
     * Writes the bitmap to the root of external storage under a millisecond-timestamp name. It
     * returns the file's absolute path, or null if opening or writing the file fails.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The data is written as PNG; quality 100 has no effect for PNG.
        String fileName = System.currentTimeMillis() + "" + ".png";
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
        return null;
    }

    private void KouTu(File f) {


        try {
            RequestParams params = new RequestParams();
            // Putting a File throws FileNotFoundException when the file is missing. That exception
            // is only logged, so no request is sent and the user sees nothing. The token goes out
            // both as a header and as a form field.
            params.put("img", f);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            client.post(Config.HOST + "/app.php?c=Photo&a=koutu", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog is shown when the request starts and dismissed in
                    // onFinish, which the client calls after either success or failure.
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
                        // Only a code of 0 counts as success. Any other code shows the server's
                        // msg text, and a body that is not JSON or lacks these keys shows the
                        // generic error toast.
                        if (object.getInt("code") == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isxuanzhuan",isxuanzhuan);
                            bundle.putString("path",object.getJSONObject("data").getString("url"));
                            StartActivityUtil.startActivity(BanShenDemoActivity.this, BanShenZhenJianZhaoActivity.class,bundle);
                        }else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showErrorMsg("抠图失败");
                    }
                }
            });

        } catch (FileNotFoundException e) {
            LogUtil.e("backdata",e.toString());
        }

    }

}

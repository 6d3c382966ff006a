/*
 * Decodes the image at the "path" extra once and shows it. Each of the three format buttons saves
 * that same bitmap through SavePicUtil as JPEG, PNG or WEBP, all at quality 100.
 */
package com.ellaria.xiufu.view.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.util.SavePicUtil;

public class PicFormatActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img)
    ImageView img;
    private Bitmap bitmap;

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_format;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("格式转换");
        // The decoded bitmap is kept in the field, so every save uses the same pixels without
        // reading the file again.
        bitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("path"));
        img.setImageBitmap(bitmap);
    }

    @OnClick({R.id.txt_back, R.id.txt_jpg, R.id.txt_png, R.id.txt_webp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_jpg:
                SavePicUtil.save(bitmap, Bitmap.CompressFormat.JPEG, 100);
                break;
            case R.id.txt_png:
                // Bitmap.compress ignores the quality argument for PNG, because PNG is lossless.
                SavePicUtil.save(bitmap, Bitmap.CompressFormat.PNG, 100);
                break;
            case R.id.txt_webp:
                // WEBP at quality 100 is still a lossy encoding on Bitmap.compress, unlike the PNG
                // save above.
                SavePicUtil.save(bitmap, Bitmap.CompressFormat.WEBP, 100);
                break;
        }
    }
}

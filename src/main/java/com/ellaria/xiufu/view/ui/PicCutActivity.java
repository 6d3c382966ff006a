/*
 * Decodes the file named by the "path" extra and shows it. Each ratio button crops the largest
 * centred 1:1, 3:4 or 4:3 region, shows it, and saves it as JPEG at quality 100. The decoded
 * source is kept, so every crop starts from the original rather than from the previous crop.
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

public class PicCutActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img)
    ImageView img;
    private Bitmap bitmap;

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_cut;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("图片裁剪");
        bitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("path"));
        img.setImageBitmap(bitmap);
    }

    @OnClick({R.id.txt_back, R.id.txt_one, R.id.txt_three, R.id.txt_four})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_one:
                cut(1, 1);
                break;
            case R.id.txt_three:
                cut(3, 4);
                break;
            case R.id.txt_four:
                cut(4, 3);
                break;
        }
    }

    /**
     * Cuts the largest centred part whose width:height is w:h, shows and saves it.
     */
    private void cut(int w, int h) {
        // Example: a 1000x800 image at 3:4 gives height min(800, 1000*4/3=1333) = 800, width
        // 800*3/4 = 600, and origin (200, 0). Integer division rounds down, so the crop never
        // exceeds the bitmap in either dimension.
        int height = Math.min(bitmap.getHeight(), bitmap.getWidth() * h / w);
        int width = height * w / h;
        Bitmap result = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        img.setImageBitmap(result);
        // Only the cropped result is saved; the displayed bitmap changes, but the field bitmap
        // does not.
        SavePicUtil.save(result, Bitmap.CompressFormat.JPEG, 100);
    }
}

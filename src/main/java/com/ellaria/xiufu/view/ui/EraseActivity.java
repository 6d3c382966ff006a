/*
 * Shows the shared Config.Bitmap in a finger-erase view. On 完成 it writes the view's bitmap back to
 * Config.Bitmap and finishes with RESULT_OK. Back finishes without touching Config.Bitmap or
 * setting a result.
 */
package com.ellaria.xiufu.view.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.util.PicFingerToTest;

/**
 * Erases parts of Config.Bitmap with a finger; 完成 hands the result back in Config.Bitmap.
 */
public class EraseActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.erase_img)
    PicFingerToTest eraseImg;

    @Override
    protected int getLayout() {
        return R.layout.activity_erase;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("擦除");
        txtRight.setText("完成");
        // Config.Bitmap must already be set by the caller before this screen opens, because it is
        // the only input.
        eraseImg.setImg(Config.Bitmap);
    }

    @OnClick({R.id.txt_back, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_right:
                // The caller reads the edit from Config.Bitmap, not from an Intent; RESULT_OK only
                // signals that it changed.
                Config.Bitmap = eraseImg.getBitmap();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}

/*
 * Shows a picture given by path and lets the user choose a JPEG quality on a seek bar. On save, it
 * re-encodes the decoded bitmap at that quality into a new file, then shows the original and
 * resulting file sizes side by side.
 */
package com.ellaria.xiufu.view.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.util.SavePicUtil;

import java.io.File;

public class CompressSizeActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.seek_quality)
    SeekBar seekQuality;
    @BindView(R.id.txt_quality)
    TextView txtQuality;
    @BindView(R.id.txt_size)
    TextView txtSize;
    /**
     * Decoded once in initEventAndData and re-encoded on every save, so each save starts from the
     * same pixels.
     */
    private Bitmap bitmap;
    private String oldSize;

    @Override
    protected int getLayout() {
        return R.layout.activity_compress_size;
    }

    /**
     * Left empty because nothing on this screen uses a presenter.
     */
    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("压缩大小");
        txtRight.setText("保存");
        // The intent must carry extras holding a path string. decodeFile returns null for a file
        // it cannot read as an image.
        String path = getIntent().getExtras().getString("path");
        bitmap = BitmapFactory.decodeFile(path);
        img.setImageBitmap(bitmap);
        oldSize = Formatter.formatFileSize(this, new File(path).length());
        txtSize.setText("原图大小：" + oldSize);
        txtQuality.setText("压缩质量：" + seekQuality.getProgress());
        // The listener only refreshes the label; the quality actually used is read from the seek
        // bar when save is pressed.
        seekQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtQuality.setText("压缩质量：" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @OnClick({R.id.txt_back, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_right:
                // The size shown afterwards is that of the re-encoded file. It depends on the
                // decoded pixels and the chosen quality, not on how the original file was
                // compressed.
                String path = SavePicUtil.save(bitmap, Bitmap.CompressFormat.JPEG, seekQuality.getProgress());
                if (path != null) {
                    txtSize.setText("原图大小：" + oldSize + "，压缩后：" + Formatter.formatFileSize(this, new File(path).length()));
                }
                break;
        }
    }
}

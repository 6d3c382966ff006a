/*
 * Shows the photo named by the "path" extra; on the right-hand action it passes that path, with a
 * type and a pixel size read from two radio buttons, to PaiBanResultActivity.
 */
package com.ellaria.xiufu.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.util.StartActivityUtil;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;

public class PicPaiBanActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_heng)
    RadioButton rbHeng;

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_paiban;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("证件照排版");
        txtRight.setText("排版");
        // getExtras() must be non-null here: an intent started without extras makes this line
        // throw NullPointerException.
        Glide.with(this).load(getIntent().getExtras().getString("path")).into(img);
    }

    @OnClick({R.id.txt_back, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_right:
                Bundle bundle = new Bundle();
                bundle.putString("path", getIntent().getExtras().getString("path"));
                // Worked: with rbHeng and rbOne both checked the bundle gets type 0, width 295 and
                // height 413; with neither checked it gets type 1, width 413 and height 579. Width
                // and height both follow rbOne alone.
                bundle.putInt("type", rbHeng.isChecked() ? 0 : 1);
                bundle.putInt("width", rbOne.isChecked() ? 295 : 413);
                bundle.putInt("height", rbOne.isChecked() ? 413 : 579);
                StartActivityUtil.startActivity(this, PaiBanResultActivity.class, bundle);
                break;
        }
    }
}

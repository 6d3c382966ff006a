/*
 * Decodes the picture at the "path" extra once and shows it. On save it scales that original to
 * the typed width and height, shows the result, and writes it through SavePicUtil as JPEG at
 * quality 100.
 */
package com.ellaria.xiufu.view.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.util.ToastUtil;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.util.SavePicUtil;

public class PicSizeActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.edt_width)
    EditText edtWidth;
    @BindView(R.id.edt_height)
    EditText edtHeight;
    private Bitmap bitmap;

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_size;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("修改尺寸");
        txtRight.setText("保存");
        bitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("path"));
        img.setImageBitmap(bitmap);
    }

    @OnClick({R.id.txt_back, R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_right:
                int width = toInt(edtWidth);
                int height = toInt(edtHeight);
                // Only 0, which toInt also returns for a blank field, is refused. A negative such
                // as -5 passes on to createScaledBitmap, which needs sizes above zero.
                if (width == 0) {
                    ToastUtil.getInstance().showErrorMsg("请输入宽度");
                    return;
                }
                if (height == 0) {
                    ToastUtil.getInstance().showErrorMsg("请输入高度");
                    return;
                }
                // Each save scales from the bitmap decoded at start, not from the last result:
                // 600×800 scaled to 300×400 and then saved again at 150×200 still starts from
                // 600×800.
                Bitmap result = Bitmap.createScaledBitmap(bitmap, width, height, true);
                img.setImageBitmap(result);
                SavePicUtil.save(result, Bitmap.CompressFormat.JPEG, 100);
                break;
        }
    }

    private int toInt(EditText editText) {
        String text = editText.getText().toString().trim();
        // Blank or all-space text gives 0. Text that is not an int, such as "12a", or a number
        // past Integer.MAX_VALUE makes parseInt throw NumberFormatException, which is not caught
        // here.
        return "".equals(text) ? 0 : Integer.parseInt(text);
    }
}

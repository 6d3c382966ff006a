/*
 * Builds a print-sheet preview that repeats one image, taken from the intent's "path" extra,
 * across a grid inside a container of fixed pixel size. Type 0 gives a landscape sheet with 8
 * cells in 4 columns; any other type gives a portrait sheet with 4 cells in 2 columns. A
 * one-second delayed task snapshots llPaiban into a bitmap and shows it in imgResu, rotated 90
 * degrees for type 0, then hides llPaiban2. The save button renders llPaiban again and writes it
 * as a PNG to the external storage root, then reports the outcome with a toast.
 */
package com.ellaria.xiufu.view.ui;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.BitmapUtils;
import com.common.util.ToastUtil;
import com.ellaria.xiufu.R;
import com.ellaria.xiufu.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaiBanResultActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_recy)
    RecyclerView imgRecy;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.ll_paiban2)
    LinearLayout llPaiban2;
    @BindView(R.id.result_imgg)
    ImageView imgResu;
    /**
     * Holds the same path once per grid cell; it is filled in initEventAndData before the adapter
     * is created.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void initEventAndData() {
        txtTitle.setText("排版结果");
        // For example, type 0 gives an 1800 by 1200 sheet holding 8 copies, which is 2 rows of 4;
        // type 1 gives 1200 by 1800 holding 4 copies, which is 2 rows of 2.
        int type = getIntent().getExtras().getInt("type");
        if (type==0){
            // Each params class matches its container's parent layout type, because a mismatched
            // class fails when the parent lays the child out.
            llPaiban.setLayoutParams(new LinearLayout.LayoutParams(1800, 1200));
            llPaiban2.setLayoutParams(new RelativeLayout.LayoutParams(1800, 1200));
            imgRecy.setLayoutManager(new GridLayoutManager(PaiBanResultActivity.this, 4));
            for (int i = 0; i < 8; i++) {
                list.add(getIntent().getExtras().getString("path"));
            }
        }else {
            llPaiban.setLayoutParams(new LinearLayout.LayoutParams(1200, 1800));
            llPaiban2.setLayoutParams(new RelativeLayout.LayoutParams(1200, 1800));
            imgRecy.setLayoutManager(new GridLayoutManager(PaiBanResultActivity.this, 2));
            for (int i = 0; i < 4; i++) {
                list.add(getIntent().getExtras().getString("path"));
            }
        }
        // The result view is always portrait 1200 by 1800, so the 1800 by 1200 landscape capture
        // is turned 90 degrees below to fit it.
        imgResu.setLayoutParams(new RelativeLayout.LayoutParams(1200, 1800));
        MyAdapter adapter = new MyAdapter(R.layout.item_img, list);
        imgRecy.setAdapter(adapter);
        // The dialog stays up until the delayed capture below dismisses it.
        loadingDialog.show();


        /*等布局完成后把排版截成图片显示*/
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The fixed one-second wait lets layout and the asynchronous image loads finish;
                // the capture uses llPaiban's measured size, so anything not yet drawn by then is
                // missing from it.
                Bitmap bitmap = BitmapUtils.convertViewToBitmap(llPaiban, llPaiban.getWidth(), llPaiban.getHeight());
                imgResu.setImageBitmap(bitmap);
                // Type is read again from the extras; for type 0 the rotated copy replaces the
                // unrotated bitmap set just above.
                if (getIntent().getExtras().getInt("type") == 0) {
                    imgResu.setImageBitmap(BitmapUtils.rotate(bitmap, 90));
                }
                loadingDialog.dismiss();
                // INVISIBLE hides the live sheet but keeps its space in the layout.
                llPaiban2.setVisibility(View.INVISIBLE);
                scrollView.scrollTo(40, 60);
            }
        }, 1000);
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_result_paiban;
    }

    /**
     * Back and select-picture both just close the screen; only txt_set does any work.
     */
    @OnClick({R.id.txt_back, R.id.sel_pic, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.sel_pic:
                finish();
                break;
            case R.id.txt_set:
                // Saving renders llPaiban afresh through the app's own BitmapUtils rather than
                // reusing the displayed bitmap, so a landscape sheet is saved unrotated.
                String path = saveImage(com.ellaria.xiufu.util.BitmapUtils.createViewBitmap(llPaiban, PaiBanResultActivity.this));

                // A null path means the write failed with an IOException inside saveImage.
                if (path != null) {
                    ToastUtil.getInstance().showSuccessMsg("保存成功");
                } else {
                    ToastUtil.getInstance().showSuccessMsg("保存失败");
                }
                break;
        }
    }

    /**
     * Binds each path in the list into one item_img cell.
     */
    class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView img = helper.getView(R.id.img);
            LinearLayout ll_root = helper.getView(R.id.ll_root);
            // Every cell gets the same size, taken from the intent's width and height extras,
            // which are read again on each bind.
            ll_root.setLayoutParams(new LinearLayout.LayoutParams(getIntent().getExtras().getInt("width"), getIntent().getExtras().getInt("height")));
            // Glide loads asynchronously, so a cell can stay blank until its request completes.
            Glide.with(mContext).load(item).into(img);
        }
    }

    /**
     * Writes bmp as a PNG named by the current time in milliseconds and returns its absolute path,
     * or null on IOException. Two saves in the same millisecond share a name, so the second
     * overwrites the first.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        /*在disk下创建图片fileName*/
        File file = new File(appDir, fileName);
        /*将流中的数据输出到file所标识的这个文件中*/
        try (FileOutputStream fos = new FileOutputStream(file)) {
            /*将位图bmp以PNG格式写到指定的输出流（fos）中*/
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The try-with-resources block closes the stream after the return value is computed.
            fos.flush();
            return file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

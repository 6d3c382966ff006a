/*
 * Base activity. onCreate sets the layout, reads the saved token, prepares a loading dialog and
 * binds views, then calls createPresenter and initEventAndData in that order. It also offers
 * permission checks and requests, status bar coloring and uri-to-path lookup.
 */
package com.ellaria.xiufu.base;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.common.mvpbase.BasePresenter;
import com.common.util.SPUtils;
import com.common.util.ToastUtil;

/**
 * Every screen: sets its layout, binds its views, makes its presenter, then starts its work.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity {
    protected Context mContext;
    protected P mPresenter;
    protected String token;
    protected ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in it.
        setContentView(getLayout());
        mContext = this;
        // The empty default keeps token non-null; it is empty when none is saved.
        token = SPUtils.get(this, "token", "").toString();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("加载中...");
        ButterKnife.bind(this);
        // createPresenter runs before initEventAndData so that initEventAndData can use
        // mPresenter.
        createPresenter();
        initEventAndData();
    }

    protected abstract int getLayout();

    protected abstract void createPresenter();

    protected abstract void initEventAndData();

    protected boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermission(String permission, String label) {
        // When the platform advises a rationale, a toast asks for the named permission; the
        // request is made either way, with request code 1.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ToastUtil.getInstance().showErrorMsg("请允许" + label);
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
    }

    protected void setStatusBar(int color) {
        // The status bar color can only be set from Lollipop on; earlier versions keep their own
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * The file path behind a picked image's uri.
     */
    public String getRealFilePath(Context context, Uri uri) {
        // A uri with no scheme, or with the file scheme, already holds the path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Content uris are resolved through the image DATA column. The result is null when the
        // query returns no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
}

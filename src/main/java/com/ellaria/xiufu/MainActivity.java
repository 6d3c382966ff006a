/*
 * Hosts the main screen: a bottom RadioGroup switches between two fragments declared in the
 * layout, and EventBus messages can also pick a tab. On creation it shows a first-run consent
 * dialog (or fetches an article notice straight away), then asks the server for the latest Android
 * version and offers a download when it is newer. Images picked in the gallery come back through
 * onActivityResult and are sent to an editing screen chosen by the static IndexFragment.current.
 * For mode 6 the image is uploaded to a cut-out endpoint here, and the returned URL opens the
 * colour-change screen. Storage and camera permissions are checked again on every resume.
 */
package com.ellaria.xiufu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.common.dialog.ZDYDialog;
import com.common.event.MessageEvent;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.LogUtil;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ellaria.xiufu.base.BaseActivity;
import com.ellaria.xiufu.common.Config;
import com.ellaria.xiufu.domain.QuestionBean;
import com.ellaria.xiufu.fragment.ui.IndexFragment;
import com.ellaria.xiufu.http.HttpManager;
import com.ellaria.xiufu.util.BitmapUtils;
import com.ellaria.xiufu.view.ui.ChangeBgPhotoActivity;
import com.ellaria.xiufu.view.ui.ChangeColorZhenJianZhaoActivity;
import com.ellaria.xiufu.view.ui.CompressSizeActivity;
import com.ellaria.xiufu.view.ui.KoutuPhotoActivity;
import com.ellaria.xiufu.view.ui.NewsDetailActivity;
import com.ellaria.xiufu.view.ui.PicCutActivity;
import com.ellaria.xiufu.view.ui.PicFormatActivity;
import com.ellaria.xiufu.view.ui.PicPaiBanActivity;
import com.ellaria.xiufu.view.ui.PicSizeActivity;
import com.zhihu.matisse.Matisse;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * The checked id decides which fragment is visible; getInfo changes it programmatically, which
     * runs the same listener set up in initEventAndData.
     */
    @BindView(R.id.rg_nav)
    RadioGroup rgNav;

    /**
     * Only switchFragment reads this, as the fragment to hide; it starts as a fresh Fragment that
     * was never added to any container.
     */
    private Fragment currentFragment = new Fragment();

    /**
     * Holds both the consent dialog and the article notice. The click listeners read this field
     * when clicked, so they dismiss whichever dialog it holds at that moment.
     */
    private ZDYDialog dialog;
    /**
     * From Android O on, an importance of 0 (IMPORTANCE_NONE) counts as blocked; older versions
     * ask areNotificationsEnabled instead.
     */
    public static boolean isPermissionOpen(Context context) {
        boolean isOpen;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isOpen = NotificationManagerCompat.from(context).getImportance() != 0;
        } else {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            isOpen = manager.areNotificationsEnabled();
        }
        return isOpen;
    }
    /**
     * Builds a settings intent that depends on the API level: the app's notification page from
     * Lollipop on, or the app details page on older versions.
     */
    public void gotoSet() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Before O this screen identifies the app through these two extras rather than
            // EXTRA_APP_PACKAGE.
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The app details screen is addressed by a package: URI built from this app's package
            // name.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK lets the settings screen start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Requests article 32, parses its article_msg object into a QuestionBean and shows the content
     * in a dialog. Both buttons only dismiss it; failures are ignored because onFail is empty.
     */
    private void getar() {
        Map<String, Object> map2 = new HashMap<>();
        map2.put("article_id", "32");

        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                QuestionBean questionBean = new Gson().fromJson(jsonObject.getAsJsonObject("article_msg").toString(), QuestionBean.class);
                dialog = new ZDYDialog(MainActivity.this, "温馨提示", questionBean.content, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onFail(Object t) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }
        }, this, false, false, "获取详情..."), map2);
        HttpManager.getInstance().getArticleMsg(subjectPost);
    }

    @Override
    protected void initEventAndData() {
        // The default "1" means a missing flag counts as a first run. The flag becomes "0" only
        // when the user agrees, so declining closes the activity and the dialog appears again on
        // the next launch.
        if("1".equals(SPUtils.get(this,"isfirstu","1"))){
            dialog = new ZDYDialog(MainActivity.this, "温馨提示", "欢迎使用本APP！我们非常重视您的隐私和个人信息保护。在您使用之前，请认真阅读《服务条款》及《隐私政策》，您同意并接受全部条款后访客才可开始使用。", "不同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            }, "同意并继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // On a first run the article notice is fetched only after consent, so the two
                    // dialogs never overlap.
                    getar();
                    SPUtils.put(MainActivity.this,"isfirstu","0");
                }
            }, 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id","28");
                    StartActivityUtil.startActivity(MainActivity.this, NewsDetailActivity.class, bundle);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id","24");
                    StartActivityUtil.startActivity(MainActivity.this, NewsDetailActivity.class, bundle);
                }
            });
            dialog.show();

        }else{
            getar();
        }
        // Registered before any tab or fragment code runs so that getInfo can receive events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Both fragments come from the layout by id, so they are already added. The first
        // transaction matches the default index tab: fragment one shown, fragment three hidden.
        fragmentManager = getSupportFragmentManager();
        fragmentOne = fragmentManager.findFragmentById(R.id.one);
        fragmentThree = fragmentManager.findFragmentById(R.id.three);
        fragmentManager.beginTransaction().hide(fragmentThree).show(fragmentOne).commit();
        setStatusBar(Color.parseColor("#6D66E8"));

        // Runs on every creation of this activity, so the update prompt can reappear on each
        // launch.
        checkVersion();
        rgNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rg_index:
                        fragmentManager.beginTransaction().hide(fragmentThree).show(fragmentOne).commit();
                        setStatusBar(Color.parseColor("#6D66E8"));
                        break;
                    case R.id.rg_service:
                        fragmentManager.beginTransaction().hide(fragmentOne).show(fragmentThree).commit();
                        setStatusBar(getResources().getColor(R.color.white));
                        break;
                    // This tab hides both fragments and shows neither, leaving the fragment area
                    // empty.
                    case R.id.hb_mall:
                        fragmentManager.beginTransaction().hide(fragmentOne).hide(fragmentThree).commit();
                        setStatusBar(getResources().getColor(R.color.white));
                        break;
                }
            }
        });
        // A click listener also fires when the index tab is already checked, when onCheckedChanged
        // would not. This lets a repeat tap post the "fd" event.
        findViewById(R.id.rg_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("fd"));
            }
        });
    }
    /**
     * Maps message strings to tabs: "3" to the service tab, "44" to the index tab, "hb" to the
     * mall tab; other messages are ignored. Calling check() fires onCheckedChanged, which does the
     * fragment transaction and sets the status bar colour.
     */
    @Subscribe
    public void getInfo(MessageEvent messageEvent){
        if("3".equals(messageEvent.getMessage())){
            rgNav. check(R.id.rg_service);
        }else if("44".equals(messageEvent.getMessage())){
            rgNav. check(R.id.rg_index);
        }else  if("hb".equals(messageEvent.getMessage())){
            rgNav. check(R.id.hb_mall);
        }
    }
    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    private FragmentManager fragmentManager;
    private Fragment fragmentOne;
    private Fragment fragmentTwo;
    private Fragment fragmentThree;
    FragmentTransaction fragmentTransaction;
    /**
     * Adds the fragment to R.id.frame, tagged with its class name, the first time; after that it
     * just shows it. The previous currentFragment is hidden either way. The caller must commit the
     * returned transaction.
     */
    private FragmentTransaction switchFragment(final Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (this.currentFragment != null) {
                fragmentTransaction.hide(this.currentFragment);
            }
            fragmentTransaction.add(R.id.frame, fragment, fragment.getClass().getName());
        } else {
            fragmentTransaction.hide(this.currentFragment).show(fragment);
        }
        this.currentFragment = fragment;
        return fragmentTransaction;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The checks repeat on every resume, so any permission still missing is requested again
        // each time the user returns to this screen.
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
        }
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限");
        }
        if (!checkPermission(Manifest.permission.CAMERA)) {
            requestPermission(Manifest.permission.CAMERA, "相机权限");
        }
    }
    /**
     * Sends an empty parameter map. The reply must hold down_android, version_android and
     * update_content_android. The installed versionName is compared with version_android, and a
     * lower installed version shows the download dialog.
     */
    private void checkVersion() {
        HashMap<String, Object> map3 = new HashMap<>();

        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                String down_url = jsonObject.get("down_android").getAsString();
                String currentVersion = "1.0";
                try {
                    // If the package lookup fails, "1.0" is kept as the installed version.
                    currentVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String NewVersion = jsonObject.get("version_android").getAsString();
                String update_content = jsonObject.get("update_content_android").getAsString();
                // The dot is regex-escaped because split takes a pattern; an unescaped "." would
                // match every character.
                String[] currentV = currentVersion.split("\\.");
                String[] NewV = NewVersion.split("\\.");
                try {
                    // part by part, a missing part counting as 0: 1.0.5 < 1.1 < 1.10
                    int compare = 0;
                    // Stops at the first part that differs. Example: installed "2.3" against
                    // server "2.3.0" gives 2=2, 3=3, then 0 for the missing part against 0, so
                    // compare stays 0 and no dialog appears. A part that is not a number throws
                    // NumberFormatException, which the empty catch swallows, so no dialog appears
                    // either.
                    for (int i = 0; compare == 0 && i < Math.max(currentV.length, NewV.length); i++) {
                        compare = Integer.compare(i < currentV.length ? Integer.parseInt(currentV[i]) : 0,
                                i < NewV.length ? Integer.parseInt(NewV[i]) : 0);
                    }
                    if (compare < 0) {
                        // Posting to the UI thread lets the dialog be created safely from whatever
                        // thread delivers onNext.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showVersionDialog(update_content, down_url);
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(Object t) {

            }


            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }
        }, this, true, false, "登录中"), map3);
        HttpManager.getInstance().version(subjectPost);
    }
    /**
     * Without write permission this only requests it and shows nothing. The update is offered
     * again only when checkVersion next runs. With permission it starts a download-only mission
     * with a notification, forcing a fresh download of down_url.
     */
    private void showVersionDialog(String down_content, String down_url) {
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
        } else {

            AllenVersionChecker
                    .getInstance()
                    .downloadOnly(
                            UIData.create().setTitle("智能抠图").setContent(down_content)
                                    .setDownloadUrl(down_url)
                    ).setSilentDownload(false).setShowNotification(true)
                    .setForceRedownload(true)
                    .executeMission(this);
        }
    }

    /**
     * Set from the picked image's shape before uploading and read in KouTu's success callback:
     * true only when the width is larger than the height.
     */
    private boolean isxuanzhuan =false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the Matisse picker result; only the first selected item is used.
        if (resultCode == RESULT_OK && requestCode == 1) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            Uri uri = mSelected.get(0);

            String path = getRealFilePath(mContext, uri);

            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putString("uri", uri.toString());
            // The static mode chosen on the index screen picks the destination. Each mode except 6
            // passes path and uri to a screen; 6 uploads directly; any value outside 1 to 8 does
            // nothing.
            if(IndexFragment.current == 1){
                StartActivityUtil.startActivity(mContext, PicCutActivity.class, bundle);
            }else if(IndexFragment.current == 2){
                StartActivityUtil.startActivity(mContext, PicFormatActivity.class, bundle);
            }else if(IndexFragment.current == 3){
                StartActivityUtil.startActivity(mContext, PicSizeActivity.class, bundle);
            }else if(IndexFragment.current == 4){
                StartActivityUtil.startActivity(mContext, CompressSizeActivity.class, bundle);
            } else if(IndexFragment.current == 5){
                StartActivityUtil.startActivity(mContext, PicPaiBanActivity.class, bundle);

            }else if(IndexFragment.current == 6){
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // A path that cannot be decoded stops here with a toast, before any upload.
                if (bitmap == null) {
                    ToastUtil.getInstance().showErrorMsg("图片加载失败");
                    return;
                }
                // Example: 3000x2000 gives true; 2000x3000 and square images give false.
                if(bitmap.getWidth()>bitmap.getHeight()){
                    isxuanzhuan = true;
                }else{
                    isxuanzhuan = false;
                }
                // Both sides must be under 2000. A 1500x1900 image is uploaded as is; a 2400x1800
                // one goes through BitmapUtils.createBitmap with 1080 and 1920, is saved as a PNG,
                // and that copy is uploaded. If saving fails, the original path is used.
                if(bitmap.getWidth()<2000&&bitmap.getHeight()<2000){
                    KouTu(new File(path));
                }else{
                    Bitmap bitmap1 = BitmapUtils.createBitmap(path, 1080,1920);
                    String path2 = saveImage(bitmap1);
                    KouTu(new File(path2 != null ? path2 : path));
                }

            }else if(IndexFragment.current == 7){
                StartActivityUtil.startActivity(mContext, KoutuPhotoActivity.class, bundle);
            }else if(IndexFragment.current == 8){
                StartActivityUtil.startActivity(mContext, ChangeBgPhotoActivity.class, bundle);
            }
        }
    }
    /**
     * Writes a PNG named after the current time in milliseconds to the external storage root. It
     * returns the absolute path, or null if an IOException occurs. The quality value of 100 has no
     * effect for PNG, which is lossless.
     */
    public String saveImage(Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Sends the file as a multipart "img" field, with the token both as a header and as a form
     * field. loadingDialog stays visible from onStart to onFinish. A code of 0 opens
     * ChangeColorZhenJianZhaoActivity with data.url as path plus the orientation flag; any other
     * code shows the server's msg.
     */
    private void KouTu(File file) {
        try {
            RequestParams params = new RequestParams();
            // RequestParams.put throws FileNotFoundException for a missing file. That jumps to the
            // outer catch, which only logs, so no request is sent and no message is shown.
            params.put("img", file);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            client.post(Config.HOST + "/app.php?c=Photo&a=koutu", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // The response body is shown as the error text as it is.
                    ToastUtil.getInstance().showErrorMsg(s);
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    LogUtil.e("backdata", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getInt("code") == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isxuanzhuan", isxuanzhuan);
                            bundle.putString("path", jsonObject.getJSONObject("data").getString("url"));
                            StartActivityUtil.startActivity(MainActivity.this, ChangeColorZhenJianZhaoActivity.class, bundle);

                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance().showErrorMsg("抠图失败");
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }

    }
}

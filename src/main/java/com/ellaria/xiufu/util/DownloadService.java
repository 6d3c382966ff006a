/*
 * Fetches the image at the url extra, writes it as the name extra plus .jpg into the public
 * Pictures folder, asks the media scanner to index it, and toasts the outcome. A failed download
 * deletes the partly written file.
 */
package com.ellaria.xiufu.util;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the image at the "url" extra into the gallery's folder as "name".jpg.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, intent.getStringExtra("name") + ".jpg");
        String msg;
        try {
            // Network I/O is allowed here because an IntentService runs onHandleIntent on a worker
            // thread; the loop copies up to 8192 bytes per read until read returns -1.
            InputStream in = new URL(intent.getStringExtra("url")).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            msg = "已保存到相册";
        } catch (Exception e) {
            file.delete();
            msg = "保存失败";
        }
        // The toast is posted to the main looper because this method runs on the worker thread;
        // the local copy is final so the Runnable can capture it.
        final String result = msg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showSuccessMsg(result);
            }
        });
    }
}

package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for versionchecklib's DownloadBuilder: shows the update dialog (unless silent), and on
 * confirming has Android's DownloadManager fetch the new version into the app's Download folder.
 */
public class DownloadBuilder {
    private UIData uiData;
    private boolean silentDownload;
    private boolean showNotification;
    private boolean forceRedownload;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        this.silentDownload = silentDownload;
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public void executeMission(final Context context) {
        if (silentDownload) {
            download(context);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(context);
                    }
                })
                .show();
    }

    private void download(Context context) {
        Uri uri = Uri.parse(uiData.downloadUrl);
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        if (file.exists() && !forceRedownload) {
            return;
        }
        file.delete();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(uiData.title)
                .setDestinationUri(Uri.fromFile(file))
                .setNotificationVisibility(showNotification
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_HIDDEN);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}

package com.solrorix.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Listens for DownloadManager's completion broadcast. Only the download whose id was handed over
 * by setDownloadId (the new app version) is acted on: its file is opened with the package
 * installer.
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {
    /**
     * -1 means not set: until setDownloadId is called, every completion broadcast is ignored.
     */
    long downloadId = -1L;

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            // Checking against -1 stops a broadcast without the extra from matching the unset
            // default.
            if (id != -1L && id == downloadId) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = downloadManager.getUriForDownloadedFile(id);
                // This is null when the download failed or its file is gone; nothing is opened
                // then.
                if (uri != null) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Required because the receiving context need not be an activity.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installIntent);
                }
            }
        }
    }
}

/*
 * Wraps the system DownloadManager to fetch the app's installer into one fixed file, pelbeto.apk
 * in the public Downloads folder, and to poll a download's progress by id. The notification title
 * and description must be set before downLoad, because they are read when the request is built.
 * InstallUtil later opens the same file through getApkFile.
 */
package cn.pelbeto.shop.utils.version;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 用系统 DownloadManager 下载安装包到公共下载目录
 */
public class DownLoadUtil {
    public static final String APK_NAME = "pelbeto.apk";
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private final DownloadManager downloadManager;
    private String notificationTitle;
    private String notificationDescription;

    public DownLoadUtil(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    //安装包保存位置
    public static File getApkFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), APK_NAME);
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationDescription(String notificationDescription) {
        this.notificationDescription = notificationDescription;
    }

    /**
     * @return 下载id
     */
    public long downLoad(String url) {
        //旧安装包先删掉，否则新文件会被改名
        getApkFile().delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Title and description are read here, so setters called after downLoad do not affect this
        // request.
        request.setTitle(notificationTitle);
        request.setDescription(notificationDescription);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Uses the same file that getApkFile returns to InstallUtil, so both always agree on the
        // path. The id returned by enqueue is what getBytesAndStatus expects.
        request.setDestinationUri(Uri.fromFile(getApkFile()));
        return downloadManager.enqueue(request);
    }

    /**
     * @return {已下载字节, 总字节, 下载状态}，查不到时为 {-1, -1, 0}
     */
    public int[] getBytesAndStatus(long downloadId) {
        // A status of 0 matches none of DownloadManager's status constants, so it signals that no
        // row was found for the id.
        int[] bytesAndStatus = {-1, -1, 0};
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return bytesAndStatus;
        }
        try {
            if (cursor.moveToFirst()) {
                // Byte counts are narrowed from long to int, which holds them exactly only up to
                // 2147483647 bytes. The total reads -1 while the size is not yet known.
                bytesAndStatus[0] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // Closing in finally frees the cursor even when a column lookup throws.
            cursor.close();
        }
        return bytesAndStatus;
    }
}

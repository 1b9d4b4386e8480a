/*
 * Opens the system installer on the downloaded APK. It gets a Uri for the file from
 * UriUtil.file2Uri, grants read access to it, and adds the new-task flag so a non-Activity context
 * can start it.
 */
package cn.pelbeto.shop.utils.version;

import android.content.Context;
import android.content.Intent;

/**
 * 打开系统安装器安装下载好的安装包
 */
public class InstallUtil {

    public static void installNormal(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtil.file2Uri(context, DownLoadUtil.getApkFile()), DownLoadUtil.APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

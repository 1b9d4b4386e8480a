/*
 * Reacts to DownloadManager broadcasts. A notification click only logs the clicked download ids. A
 * finished download asks for the install-packages permission through the app's base activity and,
 * if nothing was denied, starts installation.
 */
package cn.pelbeto.shop.utils.version;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelbeto.shop.base.MainApplication;
import cn.pelbeto.shop.utils.Toastutils;
import cn.pelbeto.shop.utils.permission.PermissionListener;
import cn.pelbeto.shop.utils.permission.PermissionUtil;

import java.util.Arrays;

public class DownloadManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            System.out.println("用户点击了通知");
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            System.out.println("ids: " + Arrays.toString(ids));
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            System.out.println("下载完成");
            // Below API 26 no permission is added, so the empty request calls back with null and
            // installation proceeds at once. From API 26, when the permission is reported as
            // ungranted, the answer arrives only after the activity forwards it to
            // PermissionUtil.handleResult.
            PermissionUtil.with(MainApplication.getInstance().getBaseActivity()).installPackage()
                    .listener(new PermissionListener() {
                        @Override
                        public void callback(String[] denied_permissions) {
                            if (PermissionUtil.arrayIsEmpty(denied_permissions)) {
                                InstallUtil.installNormal(context);
                            } else {
                                Toastutils.show("未授予安装未知应用来源的权限，请在设置中打开权限后再试");
                            }
                        }
                    }).request();
        }
    }
}

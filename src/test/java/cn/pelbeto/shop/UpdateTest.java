/*
 * Exercises the bridge's app update flow with Robolectric shadows for dialogs, downloads,
 * permissions and toasts. startUpdateApp is expected to show a dialog only for a newer version;
 * clicking update requests storage permission, then queues a download whose progress the dialog's
 * seek bar follows. The download-complete broadcast should open the APK in the installer through a
 * content URI. Posted main-looper work runs only when idleFor advances the clock.
 */
package cn.pelbeto.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import cn.pelbeto.shop.utils.permission.PermissionGroup;

public class UpdateTest extends AppTest {

    /**
     * The version goes in as a double, as JavaScript numbers do; getLatestDialog keeps returning
     * the last dialog shown, so only the first call in a test can detect that none appeared.
     */
    private Dialog startUpdate(double version, boolean force) {
        bridge.startUpdateApp(JavaOnlyMap.of("version", version, "title", "新版本", "desc", "修复了问题",
                "is_force_update", force, "url", "http://127.0.0.1/shop.apk"));
        return ShadowDialog.getLatestDialog();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void onlyANewerVersionShowsTheDialogAndAForcedOneHasNoCancel() {
        // Version 1 is expected not to count as newer, so no dialog is shown.
        assertNull(startUpdate(1, false));

        Dialog dialog = startUpdate(2, false);
        assertEquals("修复了问题", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancleUpdate_bT).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_bT).getVisibility());

        // A forced update is expected to hide the cancel button.
        assertEquals(View.GONE, startUpdate(3, true).findViewById(R.id.cancleUpdate_bT).getVisibility());
    }

    @Test
    public void updateDownloadsShowsProgressAndTheCompletedApkOpensInTheInstaller() {
        Dialog dialog = startUpdate(2, false);
        dialog.findViewById(R.id.update_bT).performClick();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals("http://127.0.0.1/shop.apk", request.getUri().toString());
        assertEquals("Pelbeto", request.getTitle());

        // 512 of 2048 bytes should show as 512 * 100 / 2048 = 25 on the seek bar once two seconds
        // of main-looper time have run.
        request.setTotalSize(2048);
        request.setBytesSoFar(512);
        idleFor(2000);
        assertEquals(25, ((SeekBar) dialog.findViewById(R.id.seekBar)).getProgress());

        // The broadcast carries no download id extra.
        activity.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idleFor(0);
        // The installer start is looked for on the application, not on the activity.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.mvvm.openuniversity.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void deniedStorageShowsTheToastAndDownloadsNothing() {
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // Every requested permission that belongs to PermissionGroup.STORAGE is replaced with null
        // in the package info, leaving the others as they are.
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (Arrays.asList(PermissionGroup.STORAGE).contains(info.requestedPermissions[i])) {
                info.requestedPermissions[i] = null;
            }
        }
        startUpdate(2, false).findViewById(R.id.update_bT).performClick();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The whole storage group is expected to be requested at once.
        assertArrayEquals(PermissionGroup.STORAGE, request.requestedPermissions);

        // Grant results line up with the requested permissions, so these two denials assume the
        // group lists two.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("未授予存储权限，请在设置中打开权限后再试", ShadowToast.getTextOfLatestToast());
        // No request queued means the denial stopped the download before it started.
        assertEquals(0, downloads().getRequestCount());
    }
}

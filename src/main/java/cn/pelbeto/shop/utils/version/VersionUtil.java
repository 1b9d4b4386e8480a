/*
 * Shows the update dialog. It fills a custom layout with the description and hides the cancel
 * button for forced updates. On confirm it asks for storage permissions, starts the download, and
 * hands the SeekBar, downloader and download id to the caller's ScheduleListener to track
 * progress.
 */
package cn.pelbeto.shop.utils.version;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pelbeto.shop.R;
import cn.pelbeto.shop.utils.Toastutils;
import cn.pelbeto.shop.utils.permission.PermissionListener;
import cn.pelbeto.shop.utils.permission.PermissionUtil;

public class VersionUtil {
    private static final String TAG = VersionUtil.class.getSimpleName();

    /**
     * 版本检测更新
     */
    public static void showUpDialog(final Activity context, final ScheduleListener scheduleListener, String title, String desc, final boolean isForce, final String apkUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.upload_version_item, null);
        final Button btn_sure = v.findViewById(R.id.update_bT);
        final Button btn_cancel = v.findViewById(R.id.cancleUpdate_bT);
        final SeekBar seekBar = v.findViewById(R.id.seekBar);
        final TextView textView = v.findViewById(R.id.tv_desc);
        textView.setText(desc);
        // The SeekBar only displays progress, so dragging by the user is disabled.
        seekBar.setEnabled(false);
        if (isForce) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
        }
        final Dialog dialog = builder.create();
        dialog.show();
        // The layout is set on the window after show(), since AlertDialog installs its own content
        // when first shown and would replace it.
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog ignores back presses and outside taps, so a forced update leaves the user no
        // way to close it.
        dialog.setCancelable(false);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs either at once, when storage is already granted or the device
                // is below API 23, or later through PermissionUtil.handleResult from the activity.
                PermissionUtil.with(context).storage().listener(new PermissionListener() {
                    @Override
                    public void callback(String[] denied_permissions) {
                        if (PermissionUtil.arrayIsEmpty(denied_permissions)) {
                            DownLoadUtil downLoadUtil = new DownLoadUtil(context);
                            downLoadUtil.setNotificationTitle(context.getResources().getString(R.string.app_name));
                            downLoadUtil.setNotificationDescription("新版本更新中");
                            seekBar.setVisibility(View.VISIBLE);
                            long id = downLoadUtil.downLoad(apkUrl);
                            downLoadUtil.getBytesAndStatus(id);
                            scheduleListener.scheduleChange(seekBar, downLoadUtil, id);
                            // Both branches disable the confirm button so a second tap cannot
                            // start another download. An optional update also hides cancel once
                            // downloading has begun.
                            if (isForce) {
                                btn_sure.setText("下载中...");
                                btn_sure.setClickable(false);
                            } else {
                                btn_cancel.setVisibility(View.GONE);
                                btn_sure.setText("下载中...");
                                btn_sure.setClickable(false);
                            }
                        } else {
                            Toastutils.show("未授予存储权限，请在设置中打开权限后再试");
                        }
                    }
                }).request();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Callback that receives the progress bar, downloader and download id right after downLoad()
     * returns.
     */
    public interface ScheduleListener {
        void scheduleChange(SeekBar seekBar, DownLoadUtil downLoadUtil, long id);
    }

}

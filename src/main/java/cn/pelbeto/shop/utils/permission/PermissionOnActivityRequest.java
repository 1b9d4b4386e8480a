/*
 * Asks an Activity's system permission dialog for the permissions collected by the base class. The
 * answer comes back through PermissionUtil.handleResult, which then calls destroy().
 */
package cn.pelbeto.shop.utils.permission;

import android.app.Activity;

public class PermissionOnActivityRequest extends PermissionOperator
{
    private Activity activity;

    PermissionOnActivityRequest(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void request()
    {
        String[] permissions = permissionList.toArray(new String[permissionList.size()]);

        // Below API 23, or when all are already granted, no dialog appears and the listener
        // receives null, meaning nothing was denied.
        if (PermissionUtil.checkSDKVersion() && PermissionUtil.notHavePermissions(activity, permissions))
        {
            activity.requestPermissions(permissions, permission_request);
        }
        else
        {
            callback(null);
        }
    }

    @Override
    public PermissionOperator xml()
    {
        return appoint(true,PermissionUtil.getXmlPermissions(activity));
    }

    @Override
    void destroy()
    {
        activity = null;
        permissionList.clear();
        permissionList = null;
        permissionListener = null;
    }
}

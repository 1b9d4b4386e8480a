/*
 * Entry point and helpers for runtime permissions. with() creates the request builder for an
 * Activity or either Fragment type and keeps it in one static slot; the caller chains and
 * requests. The host's onRequestPermissionsResult must pass the result to handleResult, which
 * turns it into a denied list, notifies the listener and clears the slot. The remaining static
 * methods check grant status through PackageManager, read the manifest's requested permissions and
 * filter lists to those in PermissionGroup.ALL.
 */
package cn.pelbeto.shop.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionUtil
{

    /**
     * Only one request is tracked at a time. Each with() call destroys the previous operator, so a
     * request still awaiting its result loses its listener.
     */
    private static PermissionOperator operator;

    private PermissionUtil(){}

    /**
     * Each overload returns the new operator for chaining. With this version, the dialog result
     * arrives in the activity's onRequestPermissionsResult.
     */
    public static PermissionOperator with(Activity activity)
    {
        if (operator!=null) operator.destroy();
        operator = new PermissionOnActivityRequest(activity);
        return operator;
    }

    public static PermissionOperator with(Fragment fragment)
    {
        if (operator!=null) operator.destroy();
        operator = new PermissionOnFragmentV4Request(fragment);
        return operator;
    }

    public static PermissionOperator with(android.app.Fragment fragment)
    {
        if (operator!=null) operator.destroy();
        operator = new PermissionOnFragmentRequest(fragment);
        return operator;
    }


    /**
     * 在监听到onRequestPermissionsResult后调用该方法处理回调和垃圾回收
     * [此方法应在PermissionUtil#with方法之后调用]
     *
     * @param requestCode 请求码
     * @param permissions 权限组
     * @param grantResults 授予权限结果
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results with another request code, or arriving below API 23, skip the callback, but the
        // held operator is still destroyed below.
        if (requestCode == PermissionOperator.permission_request && checkSDKVersion())
        {
            List<String> denied_list = new ArrayList<>();
            // grantResults and permissions are paired by index: for {A, B} with {GRANTED, DENIED},
            // the denied list becomes {B}.
            for (int i=0;i<grantResults.length;i++)
            {
                // Any value other than PERMISSION_GRANTED counts as denied.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied_list.add(permissions[i]);
            }
            String[] denied_array = denied_list.toArray(new String[denied_list.size()]);
            // An interrupted request comes back with empty arrays: all that was asked for stays denied.
            if (grantResults.length == 0 && operator != null) denied_array = operator.permissionList.toArray(new String[0]);

            if (operator != null) operator.callback(denied_array);
        }

        if (operator != null)
        {
            operator.destroy();
            operator = null;
        }
    }


    /**
     * 判断是否含有某项权限
     *
     * @param context 上下文
     * @param permission 权限
     * @return 是否含有该权限
     */
    public static boolean isHavePermission(Context context, String permission)
    {
        PackageManager pm = context.getPackageManager();
        return PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(permission, context.getPackageName());
    }

    /**
     * 判断是否含有权限组
     * [注:该组权限中的权限均被授予，才会返回true]
     *
     * @param context 上下文
     * @param permissions 权限
     * @return 是否含有该权限组
     */
    public static boolean isHavePermissions(Context context, List<String> permissions)
    {
        return isHavePermissions(context, permissions.toArray(new String[permissions.size()]));
    }

    /**
     * 判断是否含有权限数组
     * [注:该数组中的权限均被授予，才会返回true]
     *
     * @param context 上下文
     * @param permissions 权限
     * @return 是否含有该权限组
     */
    public static boolean isHavePermissions(Context context, String[] permissions)
    {
        PackageManager pm = context.getPackageManager();
        // Any ungranted entry makes the result false, and an empty array yields true. That is why
        // request() treats an empty list as already granted.
        boolean flag = true;
        for (String item : permissions)
        {
            boolean is = PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission(item, context.getPackageName());
            if (!is) flag = false;
        }
        return flag;
    }

    /**
     * 判断是否不含有某项权限
     *
     * @param context 上下文
     * @param permission 权限
     * @return 是否不含有某项权限
     */
    public static boolean notHavePermission(Context context, String permission)
    {
        return !isHavePermission(context, permission);
    }

    /**
     * 判断是否不含有权限组
     * [注:该组权限中只要有一项权限未被授予，就会返回true]
     *
     * @param context 上下文
     * @param permissions 权限
     * @return 是否不含有权限组
     */
    public static boolean notHavePermissions(Context context, List<String> permissions)
    {
        return !isHavePermissions(context, permissions);
    }

    /**
     * 判断是否不含有权限组(数组)
     * [注:该组权限中只要有一项权限未被授予，就会返回true]
     *
     * @param context 上下文
     * @param permissions 权限
     * @return 是否不含有权限组
     */
    public static boolean notHavePermissions(Context context, String[] permissions)
    {
        return !isHavePermissions(context, permissions);
    }

    /**
     * 获取该APP在AndroidManifest.xml中声明的危险权限
     *
     * @return 该APP在AndroidManifest.xml中声明的危险权限
     */
    public static String[] getXmlPermissions(Context mContext)
    {
        String[] permissions;

        PackageManager pm = mContext.getPackageManager();

        try
        {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries. The HashSet drops duplicates and does not keep manifest order.
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = pi.requestedPermissions;
            Set<String> result = new HashSet<>();
            for (String permission : permissions)
            {
                if (checkIsDanderPermission(permission))
                {
                    result.add(permission);
                }
            }
            permissions = result.toArray(new String[result.size()]);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the package lookup fails, an empty array is returned, so xml() appends nothing.
            e.printStackTrace();
            permissions = new String[]{};
        }

        return permissions;
    }

    /**
     * 是否是API 23的SDK版本
     *
     * @return 当前版本是否不低于"API 23"
     */
    public static boolean checkSDKVersion()
    {
        // Runtime permission dialogs exist from API 23 (M). Below it, request() goes straight to
        // callback(null).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 数组值是否为空
     *
     * @param arrays 数组
     * @return 数组值是否为空
     */
    public static boolean arrayIsEmpty(String[] arrays)
    {
        // Listeners use this to treat both null and an empty array as nothing denied.
        return arrays == null || arrays.length == 0;
    }

    /**
     * 从所给权限中滤出危险权限
     *
     * @param permissions 权限
     * @return 危险权限
     */
    public static String[] filterNormalPermissions(String[] permissions)
    {
        // Keeps only the permissions listed in PermissionGroup.ALL, in input order; everything
        // else is dropped.
        ArrayList<String> list = new ArrayList<>();
        for (String item:permissions)
        {
            if (checkIsDanderPermission(item))
            {
                list.add(item);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * 校验某个权限是否为危险权限
     *
     * @param permission 权限
     * @return 权限是否为危险权限
     */
    public static boolean checkIsDanderPermission(String permission)
    {
        // Linear scan of PermissionGroup.ALL with exact string equality; a null argument matches
        // nothing and returns false.
        boolean flag = false;

        for (String item: PermissionGroup.ALL)
        {
            if(item.equals(permission))
            {
                flag = true;
                break;
            }
        }

        return flag;
    }
}

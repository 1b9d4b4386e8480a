/*
 * Same flow as the Activity variant, but for a framework Fragment. The dialog is raised through
 * the fragment, so its onRequestPermissionsResult must forward the result to
 * PermissionUtil.handleResult.
 */
package cn.pelbeto.shop.utils.permission;

import android.app.Fragment;

/**
 * 权限管理类(Fragment)
 */
public class PermissionOnFragmentRequest extends PermissionOperator
{
    private Fragment fragment;

    PermissionOnFragmentRequest(Fragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void request()
    {
        String[] permissions = permissionList.toArray(new String[permissionList.size()]);

        // Grant status is checked against the fragment's context. An empty list counts as fully
        // granted, so it ends in callback(null).
        if (PermissionUtil.checkSDKVersion() && PermissionUtil.notHavePermissions(fragment.getContext(), permissions))
        {
            fragment.requestPermissions( permissions, permission_request);
        }
        else
        {
            callback(null);
        }
    }

    @Override
    public PermissionOperator xml()
    {
        return appoint(true,PermissionUtil.getXmlPermissions(fragment.getActivity()));
    }

    @Override
    void destroy()
    {
        fragment = null;
        // The null check lets destroy() run a second time without failing.
        if(permissionList != null){
            permissionList.clear();
            permissionList = null;
        }
        permissionListener = null;
    }
}

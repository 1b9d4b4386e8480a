/*
 * Fluent builder shared by the three request types. Callers chain listener(), the group methods or
 * appoint() to fill permissionList, then call request(). The subclass decides whether to show a
 * dialog, and the stored listener is invoked through callback(), either immediately or later from
 * PermissionUtil.handleResult.
 */
package cn.pelbeto.shop.utils.permission;

import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;

public abstract class PermissionOperator
{
    /**
     * Request code passed to the system and matched in handleResult to tell these results apart
     * from any others.
     */
    static final int permission_request = 38689;

    protected ArrayList<String> permissionList = new ArrayList<>();
    protected PermissionListener permissionListener = null;

    void callback(String[] denied_permissions)
    {
        if (permissionListener != null)
        {
            permissionListener.callback(denied_permissions);
        }
    }

    protected PermissionOperator(){}

    public PermissionOperator listener(PermissionListener listener)
    {
        this.permissionListener = listener;
        return this;
    }

    abstract void destroy();

    public abstract void request();

    public abstract PermissionOperator xml();

    /**
     * Appends in call order and keeps duplicates. With filter true, only entries also found in
     * PermissionGroup.ALL survive, so appoint(true, A, X) adds only A when X is not listed there.
     */
    public PermissionOperator appoint(boolean filter, String... permissions)
    {
        String[] filted_permissions = filter ? PermissionUtil.filterNormalPermissions(permissions) : permissions;
        Collections.addAll(permissionList, filted_permissions);
        return this;
    }

    public PermissionOperator all()
    {
        return appoint(false,PermissionGroup.ALL);
    }

    public PermissionOperator calendar()
    {
        return appoint(false,PermissionGroup.CALENDAR);
    }

    public PermissionOperator camera()
    {
        return appoint(false,PermissionGroup.CAMERA);
    }

    public PermissionOperator contacts()
    {
        return appoint(false,PermissionGroup.CONTACTS);
    }

    public PermissionOperator location()
    {
        return appoint(false,PermissionGroup.LOCATION);
    }

    public PermissionOperator microphone()
    {
        return appoint(false,PermissionGroup.MICROPHONE);
    }

    public PermissionOperator phone()
    {
        return appoint(false,PermissionGroup.PHONE);
    }

    public PermissionOperator sensors()
    {
        return appoint(false,PermissionGroup.SENSORS);
    }

    public PermissionOperator sms()
    {
        return appoint(false,PermissionGroup.SMS);
    }

    public PermissionOperator storage()
    {
        return appoint(false,PermissionGroup.STORAGE);
    }

    /**
     * Adds the install-packages group only on API 26 and later. Earlier versions return the
     * builder unchanged, so an otherwise empty request reports nothing denied.
     */
    public PermissionOperator installPackage()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? appoint(false, PermissionGroup.REQUEST_INSTALL_PACKAGES) : this;
    }
}

/*
 * Callback contract receiving the permissions left ungranted after a request.
 */
package cn.pelbeto.shop.utils.permission;

public interface PermissionListener
{
    /**
     * 权限授予结果回调
     *
     * @param denied_permissions 未被授予的权限,没有则为NULL或空数组
     */
    void callback(String[] denied_permissions);
}

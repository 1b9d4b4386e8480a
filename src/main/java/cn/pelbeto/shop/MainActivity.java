/*
 * Hosts the React Native screen. After the base class has handled a permission answer, it passes
 * the same request code, permissions and results on to PermissionUtil.handleResult.
 */
package cn.pelbeto.shop;

import cn.pelbeto.shop.utils.permission.PermissionUtil;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.handleResult(requestCode, permissions, grantResults);
    }
}

/*
 * Checks PermissionUtil's request flow against Robolectric's record of permission requests. A
 * group not yet held is asked for, and the answer given to MainActivity reaches the listener as
 * the list of denied permissions. An empty answer leaves the whole group denied, and a held group
 * answers without asking. It also checks the manifest's dangerous permissions and that framework
 * and support fragments each ask through their own path.
 */
package cn.pelbeto.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;
import java.util.HashSet;

import cn.pelbeto.shop.utils.permission.PermissionGroup;
import cn.pelbeto.shop.utils.permission.PermissionUtil;

public class PermissionTest extends AppTest {
    /**
     * One-slot box for the latest denied list the listener gave. Null means nothing was denied.
     */
    private final String[][] denied = new String[1][];

    @Test
    public void aGroupNotGrantedIsAskedForAndTheAnswerReachesTheListener() {
        PermissionUtil.with(activity).location().listener(result -> denied[0] = result).request();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PermissionGroup.LOCATION, request.requestedPermissions);

        // Granting the first and denying the second permission, in the order LOCATION lists them,
        // leaves only coarse location denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, denied[0]);
    }

    @Test
    public void anInterruptedRequestLeavesTheGroupDenied() {
        PermissionUtil.with(activity).location().listener(result -> denied[0] = result).request();
        // An empty answer, which Android gives when a request is cancelled, must count every asked
        // permission as denied.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertArrayEquals(PermissionGroup.LOCATION, denied[0]);
    }

    @Test
    public void aGrantedGroupAnswersWithoutAsking() {
        // A non-null sentinel, so the null checked below shows the listener ran and passed null
        // rather than never running.
        denied[0] = new String[] {"unanswered"};
        PermissionUtil.with(activity).storage().listener(result -> denied[0] = result).request();
        // No request is recorded, so storage has to count as already granted here.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A fully granted group is reported to the listener as a null denied list, not an empty
        // array.
        assertNull(denied[0]);
    }

    @Test
    public void xmlPermissionsAreTheManifestsDangerousOnes() {
        // Compared as sets, so order and duplicates do not matter; the manifest's dangerous
        // permissions must be exactly the storage pair.
        assertEquals(new HashSet<>(Arrays.asList(PermissionGroup.STORAGE)),
                new HashSet<>(Arrays.asList(PermissionUtil.getXmlPermissions(activity))));
    }

    @Test
    public void fragmentsAskThroughTheirFragment() {
        android.app.Fragment fragment = new android.app.Fragment();
        // commitNow attaches the fragment at once, so it has an Activity when the request is made.
        activity.getFragmentManager().beginTransaction().add(fragment, "framework").commitNow();
        PermissionUtil.with(fragment).camera().request();
        // A framework fragment's request shows up as a started activity with the platform's
        // request-permissions action, not as a recorded permission request.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertArrayEquals(PermissionGroup.CAMERA, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        Fragment supportFragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(supportFragment, "support").commitNow();
        PermissionUtil.with(supportFragment).camera().request();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // FragmentActivity marks a fragment's request in the upper bits of the code.
        assertEquals(1, request.requestCode >> 16);
        assertArrayEquals(PermissionGroup.CAMERA, request.requestedPermissions);
    }
}

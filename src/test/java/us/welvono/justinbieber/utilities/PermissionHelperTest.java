/*
 * Drives PermissionHelper.ensurePermission for the microphone on a bare Robolectric activity.
 * While the permission is not granted it returns false and requests it with the given code,
 * showing the message as a toast only when a rationale is due; once granted it returns true.
 */
package us.welvono.justinbieber.utilities;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String MIC = Manifest.permission.RECORD_AUDIO;

    @Test
    public void asksOnlyWhenNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PermissionHelper.ensurePermission(activity, MIC, 7, "Needed to record"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{MIC}, request.requestedPermissions);
        assertEquals(7, request.requestCode);
        // No rationale is due yet, so no toast is shown.
        assertNull(ShadowToast.getLatestToast());

        // With a rationale due, the same call toasts the message and still asks again, now with
        // code 8.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        assertFalse(PermissionHelper.ensurePermission(activity, MIC, 8, "Needed to record"));
        assertEquals("Needed to record", ShadowToast.getTextOfLatestToast());
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity).grantPermissions(MIC);
        assertTrue(PermissionHelper.ensurePermission(activity, MIC, 9, "Needed to record"));
        // The last request code stays 8, so a granted permission sends no new request.
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}

/*
 * Checks for one permission and, on API 23 and above where runtime grants exist, requests it when
 * it is missing; on lower levels it returns true without checking. True means the permission can
 * be used now. False means a request was started, and the answer arrives later in the activity's
 * onRequestPermissionsResult under requestCode.
 */
package us.welvono.justinbieber.utilities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionHelper {

    private static boolean needsRuntimePermission(){
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);

    }

    private static boolean hasPermission(Activity activity, String permission){
        int hasPermission = ContextCompat
                .checkSelfPermission(activity,permission);

        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean ensurePermission(Activity activity, String permission, int requestCode, String reasonWhy){
        if(needsRuntimePermission() && ! hasPermission(activity, permission)){
            final String [] permissions = {permission};

            // When the system asks for a rationale, reasonWhy is shown as a long toast and the
            // request is sent at once, so both appear together.
            if(ActivityCompat
                    .shouldShowRequestPermissionRationale(activity, permission)){

                    // show reason why
                    Toast.makeText(activity,reasonWhy, Toast.LENGTH_LONG).show();

                ActivityCompat
                        .requestPermissions(activity,permissions,requestCode);

            }else{
                ActivityCompat.requestPermissions(activity,permissions,requestCode);
            }
            return false;
        }
        return true;
    }
}

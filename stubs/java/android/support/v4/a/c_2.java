// Stands in for a support library context helper (obfuscated name): a colour by id and a permission
// check, from the framework Context.
package android.support.v4.a;

import android.content.Context;

public class c_2 {

    /** Colour by id. */
    public static int c(Context context, int id) {
        return context.getColor(id);
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

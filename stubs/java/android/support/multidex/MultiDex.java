// Stands in for the support MultiDex installer: a JVM loads every class already, so there is
// nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}

// Stands in for the support MultiDexApplication: a plain framework Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}

// Stands in for the support library's task stack builder (obfuscated name): wraps the framework
// TaskStackBuilder.
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class ae {

    private final TaskStackBuilder builder;

    private ae(TaskStackBuilder builder) {
        this.builder = builder;
    }

    public static ae a(Context context) {
        return new ae(TaskStackBuilder.create(context));
    }

    /** Adds the parent activities of the given activity. */
    public ae a(Class<?> activityClass) {
        builder.addParentStack(activityClass);
        return this;
    }

    public ae a(Intent intent) {
        builder.addNextIntent(intent);
        return this;
    }

    public PendingIntent a(int requestCode, int flags) {
        return builder.getPendingIntent(requestCode, flags);
    }
}

/*
 * Responds to any broadcast it receives by asking AlarmScheduler to set the alarm again, passing
 * the value 20.
 */
package us.welvono.justinbieber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import us.welvono.justinbieber.utilities.AlarmScheduler;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Set the alarm here.
        AlarmScheduler.setAlarm(context, 20);
    }
}

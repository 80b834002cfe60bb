/*
 * Schedules a repeating daily broadcast to AlarmReceiver through AlarmManager.
 */
package us.welvono.justinbieber.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import us.welvono.justinbieber.AlarmReceiver;

public class AlarmScheduler {

    /**
     * Wakes AlarmReceiver every day at the given hour, first today or tomorrow if the hour has
     * passed. AlarmReceiver acts only when "myPackage" is this app's package.
     */
    public static void setAlarm(Context context, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With <=, an hour equal to the current moment also moves to tomorrow. For example, hour
        // 20 at 21:30 first becomes today at 20:00, which has passed, so one day is added and the
        // alarm falls tomorrow at 20:00.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("myPackage", context.getPackageName());
        // With request code 0 and FLAG_UPDATE_CURRENT, a repeat call reuses the same
        // PendingIntent. AlarmManager then replaces the earlier alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift delivery to batch alarms together; RTC_WAKEUP
        // wakes the device at that time.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}

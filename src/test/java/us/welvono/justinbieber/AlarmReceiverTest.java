/*
 * Tests AlarmReceiver through real broadcasts. A boot broadcast schedules a daily 20:00 alarm.
 * Firing that alarm posts notification 1 and stores today's date under PREF_DATE_NOTIF, and a
 * second firing the same day posts nothing. Alarms for another package, or for none, are ignored.
 * idle() runs the main looper's queued work so broadcasts are delivered before each assertion.
 */
package us.welvono.justinbieber;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.utilities.PrefsHelper;
import us.welvono.justinbieber.utilities.ShareHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void idle() {
        // Broadcasts are queued on the main looper; running the pending tasks delivers them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Boot sets the daily 20:00 alarm; when it fires, the notification opens the main screen. */
    @Test
    public void bootSetsDailyAlarmThatNotifies() throws Exception {
        long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The trigger must be in the future and at most a day plus one hour away; the extra hour
        // covers a day that is 25 hours long across a clock change.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR);

        // Firing the PendingIntent directly stands in for AlarmManager delivering the alarm.
        alarm.operation.send();
        idle();
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.notif_text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Targeting S+, the platform refuses a PendingIntent that declares neither mutability flag.
        assertTrue((shadowOf(n.contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
        assertEquals(MTCursor.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The stored value is today's date as formatDate writes it, with no time of day.
        assertEquals(ShareHelper.formatDate(Calendar.getInstance().getTime()), PrefsHelper.getString2(app, "PREF_DATE_NOTIF", null));

        // A second alarm the same day stays silent.
        notifications.cancelAll();
        // Same day and same stored date, so nothing new may be posted.
        alarm.operation.send();
        idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    /** An alarm meant for another package, or for none, never notifies and leaves the date alone. */
    @Test
    public void alarmForOtherPackageIsIgnored() {
        AlarmReceiver receiver = new AlarmReceiver();
        // onReceive is called directly, so no looper idling is needed.
        receiver.onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("myPackage", "com.example.other"));
        receiver.onReceive(app, new Intent(app, AlarmReceiver.class));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(null, PrefsHelper.getString2(app, "PREF_DATE_NOTIF", null));
    }
}

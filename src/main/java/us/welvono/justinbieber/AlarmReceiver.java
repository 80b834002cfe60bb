/*
 * Posts at most one reminder notification per day when the alarm broadcast arrives. It compares
 * today's formatted date with the one saved under PREF_DATE_NOTIF, and also requires the
 * "myPackage" extra to match this app's own package. If both checks pass it saves today's date,
 * makes sure the notification channel exists, and builds a big-picture notification using one of
 * eight randomly chosen drawables. Tapping it opens MTCursor through a back stack. The
 * notification id 1 is the same one MyFirebaseMessagingService uses, so either one replaces the
 * other.
 */
package us.welvono.justinbieber;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Calendar;
import java.util.Random;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.utilities.PrefsHelper;
import us.welvono.justinbieber.utilities.ShareHelper;

public class AlarmReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    /**
     * nextInt(8) + 1 yields 1 to 8, one value per drawable, so the final else is reached by none
     * of them.
     */
    private int getNotificationIcon() {
        int randomInt = (new Random()).nextInt(8) + 1;

        if (randomInt == 1) {
            return R.drawable.pushpad_drumspads_android_1;
        } else if (randomInt == 2) {
            return R.drawable.pushpad_drumspads_android_2;
        } else if (randomInt == 3) {
            return R.drawable.pushpad_drumspads_android_3;
        } else if (randomInt == 4) {
            return R.drawable.pushpad_drumspads_android_4;
        } else if (randomInt == 5) {
            return R.drawable.pushpad_drumspads_android_5;
        } else if (randomInt == 6) {
            return R.drawable.pushpad_drumspads_android_6;
        } else if (randomInt == 7) {
            return R.drawable.pushpad_drumspads_android_7;
        } else if (randomInt == 8) {
            return R.drawable.pushpad_drumspads_android_8;
        } else {
            return R.drawable.pushpad_drumspads_android_1;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String yesterdayDate = ShareHelper.formatDate(cal.getTime());
        String todayDate = ShareHelper.formatDate(Calendar.getInstance().getTime());
        // Defaulting to yesterday's date means that when nothing is saved yet the stored date
        // differs from today and the first alarm posts.
        String notifDate = PrefsHelper.getString2(context, "PREF_DATE_NOTIF", yesterdayDate);

        String myPackage = intent.getStringExtra("myPackage");
        String currentPackage = context.getApplicationContext().getPackageName();

        // The null test comes first so that a broadcast without the extra is ignored instead of
        // failing on equals.
        if (!todayDate.equals(notifDate) && myPackage != null && myPackage.equals(currentPackage)) {
            // Saved before the notification is built, so any later alarm the same day is skipped
            // even if posting then fails.
            PrefsHelper.setString(context, "PREF_DATE_NOTIF", todayDate);

            notificationManager =
                    (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O, and re-creating one with the same id does not
            // duplicate it. From O on, sound, vibration and importance come from the channel, not
            // from the builder calls below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel
                        notificationChannel =
                        new NotificationChannel("DJ_MUSIC_PUSH_JUSTINBIEBER_PREFERENCES",
                                "DJ_MUSIC_PUSH_JUSTINBIEBER_PREFERENCES",
                                NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Intent notificationIntent = new Intent(context, MTCursor.class);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            // Adds MTCursor's declared parent activities beneath it, so Back from the opened
            // screen leads through them.
            taskStackBuilder.addParentStack(MTCursor.class);
            taskStackBuilder.addNextIntent(notificationIntent);

            String msgText = context.getResources().getString(R.string.notif_text);

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across days.
            // FLAG_IMMUTABLE states the mutability that newer Android versions require.
            PendingIntent
                    pendingIntent =
                    taskStackBuilder.getPendingIntent(0,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri
                    soundUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id must match the one created above. The vibration pattern waits 0 ms,
            // vibrates 100, pauses 1000, and vibrates 100, and the light blinks 3000 ms on and
            // 3000 off.
            NotificationCompat.Builder
                    mBuilder =
                    new NotificationCompat
                            .Builder(context, "DJ_MUSIC_PUSH_JUSTINBIEBER_PREFERENCES")
                            .setSmallIcon(R.mipmap.pushpad_logo)
                            .setContentTitle("PushPad ").setContentText(msgText)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setVibrate(new long[]{0, 100, 1000, 100})
                            .setLights(Color.MAGENTA, 3000, 3000)
                            .setContentIntent(pendingIntent);

            Bitmap
                    bitmap =
                    BitmapFactory
                            .decodeResource(context.getResources(),
                                    getNotificationIcon());
            NotificationCompat.BigPictureStyle bigPictureStyle =
                    new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
            bigPictureStyle.setSummaryText(msgText);
            mBuilder.setStyle(bigPictureStyle);

            // Id 1 replaces any earlier notification with that id from this app.
            notificationManager.notify(1, mBuilder.build());
        }
    }
}

/*
 * Turns Firebase data messages into a single big-picture notification. It reads the text from the
 * JSON in the "message" field under the key "mymessage", and falls back to "Enjoy!" when that
 * cannot be parsed. A notification payload is only logged. It uses the same channel and
 * notification id 1 as AlarmReceiver, so each replaces the other's notification. The icon is one
 * of eight drawables, picked at random.
 */
package us.welvono.justinbieber;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import us.welvono.justinbieber.activity.MTCursor;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private NotificationManager notificationManager;

    private int getNotificationIcon() {
        // Gives a value from 1 to 8, one per drawable, so the final else is taken by no value.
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

    private void sendNotification(String messageBody) {
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel
                    notificationChannel =
                    new NotificationChannel("DJ_MUSIC_PUSH_JUSTINBIEBER_PREFERENCES",
                            "DJ_MUSIC_PUSH_JUSTINBIEBER_PREFERENCES",
                            NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, MTCursor.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Unlike AlarmReceiver, this opens MTCursor directly with no back stack. FLAG_ONE_SHOT
        // lets the pending intent fire only once, and CLEAR_TOP closes any activities above an
        // existing MTCursor.
        PendingIntent
                pendingIntent =
                PendingIntent.getActivity(this, 0 /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri
                soundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // This is the channel created above. The same sound, vibration and light settings as
        // AlarmReceiver apply only below Android O, where there are no channels.
        NotificationCompat.Builder
                mBuilder =
                new NotificationCompat
                        .Builder(this, "DJ_MUSIC_PUSH_JUSTINBIEBER_PREFERENCES")
                        .setSmallIcon(R.mipmap.pushpad_logo)
                        .setContentTitle("PushPad ")
                        .setContentText(messageBody)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setVibrate(new long[]{0, 100, 1000, 100})
                        .setLights(Color.MAGENTA, 3000, 3000)
                        .setContentIntent(pendingIntent);

        Bitmap
                bitmap =
                BitmapFactory
                        .decodeResource(getResources(),
                                getNotificationIcon());
        NotificationCompat.BigPictureStyle bigPictureStyle =
                new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        bigPictureStyle.setSummaryText(messageBody);
        mBuilder.setStyle(bigPictureStyle);
        // Id 1 means a new message replaces the one shown before, and also replaces the daily
        // reminder.
        notificationManager.notify(1, mBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            Map<String, String> params = remoteMessage.getData();
            String msgText = "Enjoy!";

            try {
                // A value that is not valid JSON, or one without "mymessage", throws a
                // JSONException, which keeps the default text.
                JSONObject object = new JSONObject(params.get("message"));
                msgText = object.getString("mymessage");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendNotification(msgText);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}

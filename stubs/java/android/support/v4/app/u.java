// Stands in for the support library's NotificationCompat (obfuscated name): d is its builder and b_2
// its big picture style, both wrapping the framework Notification classes.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class u {

    public static class d {

        private final Notification.Builder builder;

        public d(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Priority. */
        public d c(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Auto-cancel. */
        public d b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Sound. */
        public d a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** Vibration pattern. */
        public d a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        /** Lights. */
        public d a(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        /** Content intent. */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Style. */
        public d a(b_2 style) {
            builder.setStyle(style.style);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }

    public static class b_2 {

        final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        /** Big picture. */
        public b_2 a(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        /** Summary text under the picture. */
        public b_2 a(CharSequence text) {
            style.setSummaryText(text);
            return this;
        }
    }
}

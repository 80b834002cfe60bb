/*
 * Drives the messaging service directly with hand-built RemoteMessages and reads back what it
 * posted through the notification manager's shadow. Every check goes through receive, which clears
 * earlier notifications first, so a null result means this one message posted nothing under id 1.
 */
package us.welvono.justinbieber;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.Map;

import us.welvono.justinbieber.activity.MTCursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * Returns the text of the notification with id 1, or null when none exists; cancelAll first
     * keeps a notification from an earlier call in the same test from being read as this message's
     * result.
     */
    private String receive(Map<String, String> data) {
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage("sender", data, null));
        Notification n = notifications.getNotification(1);
        // A posted notification with no EXTRA_TEXT would make toString throw here, so the helper
        // expects every notification to carry text.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The push's "mymessage" text becomes a notification that opens the main screen. */
    @Test
    public void pushBecomesNotification() {
        assertEquals("New beats", receive(Collections.singletonMap("message", "{\"mymessage\":\"New beats\"}")));
        Notification n = notifications.getNotification(1);
        // The content intent is checked by the component it was saved with, without sending it.
        assertEquals(MTCursor.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Targeting S+, the platform refuses a PendingIntent that declares neither mutability flag.
        assertTrue((shadowOf(n.contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
    }

    /** Bad payloads fall back to "Enjoy!"; a push with no data shows nothing. */
    @Test
    public void badPayloadGivesEnjoy() {
        // Text that does not parse as JSON falls back to "Enjoy!".
        assertEquals("Enjoy!", receive(Collections.singletonMap("message", "not json")));
        // Valid JSON with no "mymessage" key takes the same fallback.
        assertEquals("Enjoy!", receive(Collections.singletonMap("message", "{\"other\":1}")));
        // With no data at all nothing is posted, so receive sees no notification with id 1.
        assertEquals(null, receive(Collections.<String, String>emptyMap()));
    }
}

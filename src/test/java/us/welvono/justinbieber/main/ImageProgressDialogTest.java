/*
 * Shows an ImageProgressDialog with a 1000 ms delay and checks that back does not close it and its
 * overlay stays hidden until the delay has passed, after which a click on the overlay dismisses
 * it.
 */
package us.welvono.justinbieber.main;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import us.welvono.justinbieber.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageProgressDialogTest {

    @Test
    public void dismissibleOnlyAfterItsDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is the delay in milliseconds, traced below as 999 ms plus 1 ms.
        ImageProgressDialog dialog = new ImageProgressDialog(activity, "Title", R.drawable.wheel, R.drawable.stop, R.string.rate, 1000);
        dialog.show();
        // In the dialog's layout, child 1 shows the given string resource and child 2 is the
        // overlay.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.rate), ((TextView) layout.getChildAt(1)).getText().toString());
        View overlay = layout.getChildAt(2);
        assertEquals(View.GONE, overlay.getVisibility());

        // Back before the delay leaves the dialog showing.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, overlay.getVisibility());
        // The extra 1 ms brings the clock to the full 1000 ms, and the overlay appears only then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertFalse(dialog.isShowing());
    }
}

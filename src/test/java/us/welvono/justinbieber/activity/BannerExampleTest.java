/*
 * Opens BannerExample with a boolean "retry" extra and checks which of its two button rows is
 * shown and where each button leads. With retry false the ll2 row shows and an AdView ends the
 * main layout; with retry true the ll1 row shows and its button returns to MTCursor.
 */
package us.welvono.justinbieber.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.welvono.justinbieber.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerExampleTest {

    /**
     * setup runs the activity through create, start and resume, so its views exist before any
     * assertion.
     */
    private BannerExample open(boolean retry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerExample.class).putExtra("retry", retry);
        return Robolectric.buildActivity(BannerExample.class, intent).setup().get();
    }

    @Test
    public void proLayoutWithBanner() {
        BannerExample activity = open(false);
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        // The banner is the last child of mainLayout, after the layout's own views.
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof AdView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll1).getVisibility());
        activity.findViewById(R.id.button2).performClick();
        // button2 opens the store page for the app's own package.
        assertEquals("market://details?id=us.welvono.justinbieber", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void retryLayoutGoesBackToThePads() {
        BannerExample activity = open(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll2).getVisibility());
        activity.findViewById(R.id.button1).performClick();
        assertEquals(MTCursor.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows finish was called after starting MTCursor, so back does not return to
        // this screen.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the play timer against the Robolectric clock: once five minutes have passed, the main
 * screen stores its usage count, closes the slide menu and starts the retry screen, whose button
 * leads on to MTCursor. A BannerExample started from the menu's Upgrade entry is then checked to
 * show its other layout.
 */
package us.welvono.justinbieber.main;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;
import us.welvono.justinbieber.R;
import us.welvono.justinbieber.activity.BannerExample;
import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageTimerTest {

    @Test
    public void everyFiveMinutesOfPlayAddUsageAndOpenTheRetryScreen() {
        MainScreen screen = new MainScreen(false);
        // An open menu is closed for it
        screen.tap(screen.control(0));
        // The menu is opened first so the test can see the timer close it.
        assertTrue(MTCursor.slideOpen);
        MainScreen.idle(290000);
        // At 290000 ms, ten seconds short of five minutes, no activity has been started yet.
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
        MainScreen.idle(10000);
        // 290000 + 10000 = 300000 ms, and the stored usage now reads 5.
        assertEquals(5, PrefsHelper.getInt2(screen.activity, "PREF_TIME_USAGE", 0));
        Intent started = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(BannerExample.class.getName(), started.getComponent().getClassName());
        assertFalse(MTCursor.slideOpen);
        // The recorded intent is handed to buildActivity so BannerExample starts from exactly what
        // the timer sent.
        BannerExample retry = Robolectric.buildActivity(BannerExample.class, started).setup().get();
        assertEquals(View.VISIBLE, retry.findViewById(R.id.ll1).getVisibility());
        retry.findViewById(R.id.button1).performClick();
        assertEquals(MTCursor.class.getName(), shadowOf(retry).getNextStartedActivity().getComponent().getClassName());

        // The menu's Upgrade keeps the pro layout
        MainMenu.press(screen.activity, screen.activity.getString(R.string.upgrade));
        // Built from the intent of the Upgrade press, the same class shows ll2 rather than ll1.
        BannerExample pro = Robolectric.buildActivity(BannerExample.class, shadowOf(screen.activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, pro.findViewById(R.id.ll2).getVisibility());
    }
}

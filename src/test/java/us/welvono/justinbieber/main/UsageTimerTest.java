package us.welvono.justinbieber.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import us.welvono.justinbieber.MainScreen;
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
    public void everyFiveMinutesOfPlayAddUsageAndOpenTheProScreen() {
        MainScreen screen = new MainScreen(false);
        // An open menu is closed for it
        screen.tap(screen.control(0));
        assertTrue(MTCursor.slideOpen);
        MainScreen.idle(290000);
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
        MainScreen.idle(10000);
        assertEquals(5, PrefsHelper.getInt2(screen.activity, "PREF_TIME_USAGE", 0));
        assertEquals(BannerExample.class.getName(), shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MTCursor.slideOpen);
    }
}

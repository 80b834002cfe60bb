/*
 * Records a single pad tap into memory and replays it, checking that the replay keeps the recorded
 * timing and plays the pad only once.
 */
package us.welvono.justinbieber.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;
import us.welvono.justinbieber.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoryRecordingTest {

    @Test
    public void replayPlaysThePadsAtTheirRecordedTimesOnce() {
        MainScreen screen = new MainScreen(false);
        ShadowSoundPool pool = MainMenu.pool(screen.view);
        MainMenu.press(screen.activity, "Replay");
        // Replay on an empty memory only shows a message.
        assertTrue(MainMenu.shows(screen.activity, "MEMORY EMPTY"));

        // rouge_1 (slot 3) pressed 100 ms into a 300 ms recording
        MainMenu.press(screen.activity, "Record");
        MainScreen.idle(100);
        screen.tap(screen.cell(0, 2));
        assertTrue(pool.wasResourcePlayed(R.raw.jub_friends_rouge_1));
        MainScreen.idle(200);
        MainMenu.press(screen.activity, "Record");
        pool.clearPlayed();

        MainMenu.press(screen.activity, "Replay");
        MainScreen.idle(50);
        // The pad was recorded 100 ms in, so after 50 ms of replay it has not played yet; by 100
        // ms it has played exactly once.
        assertFalse(pool.wasResourcePlayed(R.raw.jub_friends_rouge_1));
        MainScreen.idle(50);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.jub_friends_rouge_1).size());
        MainScreen.idle(1000);
        // A further second adds no play, so replay does not loop the recording.
        assertEquals(1, pool.getResourcePlaybacks(R.raw.jub_friends_rouge_1).size());
    }
}

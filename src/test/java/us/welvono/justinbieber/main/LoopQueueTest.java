/*
 * Records live loops into the loop queue, then plays, stops, places and deletes them through the
 * buttons on the queue rows, counting playbacks on the shadow sound pool. record taps pads with
 * real sleeps between them because a loop keeps real time, and it ends each recording with control
 * cell 0. Loops placed on the grid are reached on the second page through control cell 1.
 */
package us.welvono.justinbieber.main;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
public class LoopQueueTest {

    @Test
    public void recordLoopThenPlayAddAndDelete() throws InterruptedException {
        MainScreen screen = new MainScreen(false);
        // The shadow pool keeps every playback by resource id until clearPlayed, which is what
        // makes the counts below possible.
        ShadowSoundPool pool = MainMenu.pool(screen.view);
        // The loop keeps real time between the pads; the menu cell ends the recording
        record(screen, screen.cell(0, 2), screen.cell(0, 1));
        assertTrue(MainMenu.shows(screen.activity, "REC LOOP STOPPED"));
        // A second loop holding only rouge_1.
        record(screen, screen.cell(0, 2));

        ListView queue = (ListView) screen.activity.findViewById(R.id.queueList);
        assertEquals(2, queue.getAdapter().getCount());
        View row = queue.getAdapter().getView(0, null, queue);
        assertEquals("LOOP 1", name(queue, 0));

        pool.clearPlayed();
        // button1 starts the loop; at 50 ms only rouge_1 has sounded, since orange_1 was recorded
        // 100 ms after it.
        row.findViewById(R.id.button1).performClick();
        MainScreen.idle(50);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.jub_friends_rouge_1).size());
        assertFalse(pool.wasResourcePlayed(R.raw.jub_friends_orange_1));
        MainScreen.idle(1000);
        // More than one play of each within a second shows that the loop repeats.
        assertTrue(pool.getResourcePlaybacks(R.raw.jub_friends_rouge_1).size() > 1);
        assertTrue(pool.getResourcePlaybacks(R.raw.jub_friends_orange_1).size() > 1);
        // The same button stops it; the pool is cleared afterwards, so any play in the next second
        // would come from a loop that is still running.
        row.findViewById(R.id.button1).performClick();
        pool.clearPlayed();
        MainScreen.idle(1000);
        assertFalse(pool.wasResourcePlayed(R.raw.jub_friends_rouge_1));

        // Added to the grid, the loop takes the first free slot, on the second page
        row.findViewById(R.id.button3).performClick();
        screen.tap(screen.control(1));
        screen.tap(screen.cell(0, 0));
        MainScreen.idle(50);
        assertTrue(pool.wasResourcePlayed(R.raw.jub_friends_rouge_1));

        // button2 deletes LOOP 1 from the queue, leaving only LOOP 2.
        row.findViewById(R.id.button2).performClick();
        assertEquals(1, queue.getAdapter().getCount());

        // A loop recorded after the delete gets a name of its own, and both go on the grid
        screen.tap(screen.control(1));
        record(screen, screen.cell(0, 1));
        assertEquals("LOOP 2", name(queue, 0));
        assertEquals("LOOP 3", name(queue, 1));
        queue.getAdapter().getView(0, null, queue).findViewById(R.id.button3).performClick();
        queue.getAdapter().getView(1, null, queue).findViewById(R.id.button3).performClick();
        screen.tap(screen.control(1));
        pool.clearPlayed();
        // On the second page, cell (0,1) holds LOOP 2, which has only rouge_1, and cell (0,2)
        // holds LOOP 3, which has only orange_1.
        screen.tap(screen.cell(0, 1));
        MainScreen.idle(50);
        assertTrue(pool.wasResourcePlayed(R.raw.jub_friends_rouge_1));
        assertFalse(pool.wasResourcePlayed(R.raw.jub_friends_orange_1));
        screen.tap(screen.cell(0, 2));
        MainScreen.idle(50);
        assertTrue(pool.wasResourcePlayed(R.raw.jub_friends_orange_1));
    }

    /**
     * Each pad is tapped and then followed by 100 ms of real time, so the loop records those gaps.
     */
    private static void record(MainScreen screen, float[]... pads) throws InterruptedException {
        MainMenu.press(screen.activity, "Loop");
        for (float[] pad : pads) {
            screen.tap(pad);
            Thread.sleep(100);
        }
        screen.tap(screen.control(0));
    }

    /**
     * getView with no recycled view builds a fresh row each time, so the name read is always for
     * the given position.
     */
    private static String name(ListView queue, int position) {
        return ((TextView) queue.getAdapter().getView(position, null, queue).findViewById(R.id.name)).getText().toString();
    }
}

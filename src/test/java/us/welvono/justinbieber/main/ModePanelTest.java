package us.welvono.justinbieber.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;
import us.welvono.justinbieber.prefs.PrefKey;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.welvono.justinbieber.main.SequencerViewTest.playing;
import static us.welvono.justinbieber.main.SequencerViewTest.plays;
import static us.welvono.justinbieber.main.SequencerViewTest.slot;
import static us.welvono.justinbieber.main.SequencerViewTest.track;

/**
 * The panel the play cell opens in free mode, on free slot 1 with training level 1's pads. Panel
 * rows from 1: volume, player, move, remove; button colour, light colour, light FX, pitch; choke,
 * legend, cue, style; tempo, config, config with all playing, config with all stopped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModePanelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MainScreen screen;
    private ShadowSoundPool pool;

    @Before
    public void setUp() throws Exception {
        // Set before the screen is built, so it opens in free mode on free slot 1.
        PrefsHelper.setBoolean(context, "PREF_USER_IS_FREE", true);
        screen = new MainScreen(false);
        pool = MainMenu.pool(screen.view);
    }

    @Test
    public void editsAreSavedToTheFreePresetAndLoadedBack() throws Exception {
        choose(0, 1); // volume: drag orange_1 50 px left
        float[] at = slot(screen, 2);
        screen.down(at);
        screen.move(new float[]{at[0] - 50, at[1]});
        screen.up(at);
        next(1, 1); // playback mode: rouge_1 single, repeat, push; rouge_3 repeat
        tap(3, 3, 11);
        next(2, 1); // swap rouge_4 and bleu_2
        tap(4, 5);
        // Lets the swap finish before leaving move mode.
        MainScreen.idle(100);
        next(3, 1); // delete vert: held for a second, it goes and the preset is saved without it
        delete(6, "vert");
        next(0, 2); // rouge_2: colour, hold colour, then light steps 0-3 round to 1
        tap(7);
        next(1, 2);
        tap(7);
        next(2, 2);
        tap(7, 7, 7, 7, 7);
        next(0, 3); // choke: rouge_5 colour group, group A, group B
        tap(8, 8);
        close();

        // In loading order, vert deleted; rouge_4 and bleu_2 swapped
        assertEquals("jub_friends_rouge_4/*/jub_friends_rouge_3/*/jub_friends_rouge_6/*/jub_friends_rouge_5/*/"
                + "jub_friends_bleu_2/*/jub_friends_bleu_1/*/jub_friends_orange_2/*/jub_friends_bleu_3/*/"
                + "jub_friends_orange_1/*/jub_friends_rouge_2/*/jub_friends_rouge_1", saved(0));
        // List 1 holds slots: slot 6 is gone along with vert, and rouge_4 and bleu_2 now hold 5
        // and 4.
        assertEquals("5/*/11/*/12/*/8/*/4/*/1/*/10/*/9/*/2/*/7/*/3", saved(1));
        // List 2 holds trigger modes: rouge_3 (entry 2) is repeat, 3, and rouge_1 (the last entry)
        // is push, 1.
        assertEquals("2/*/3/*/2/*/2/*/3/*/3/*/2/*/3/*/2/*/2/*/1", saved(2));
        // List 3 holds volumes, and entry 8 in loading order is orange_1.
        assertEquals(0.65f, Float.parseFloat(saved(3).split("/\\*/")[8]), 0.001f);
        // List 4 holds colours; rouge_2, entry 9, is now 8.
        assertEquals("7/*/7/*/7/*/7/*/2/*/2/*/6/*/2/*/6/*/8/*/7", saved(4));
        assertEquals("0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/1/*/0", saved(5));
        // Five light steps from 0 go through 1, 2 and 3, wrap to 0, and end on 1.
        assertEquals("0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/0/*/1/*/0", saved(6));
        // List 7 holds the group: rouge_5, entry 3, went from colour group 1 to A (2) and then to
        // B (3).
        assertEquals("1/*/1/*/1/*/3/*/1/*/1/*/1/*/1/*/1/*/1/*/1", saved(7));

        // A new screen loads the preset back from the preferences.
        screen = new MainScreen(false);
        pool = MainMenu.pool(screen.view);
        // After the edits, slot 4 holds bleu_2 and slot 6 is empty.
        tap(2, 3, 4, 6);
        assertEquals(0.65f, plays(pool, "orange_1").get(0).leftVolume, 0.001f);
        screen.down(slot(screen, 3));
        assertTrue(playing(screen, "rouge_1"));
        screen.up(slot(screen, 3));
        assertFalse("rouge_1 is push now", playing(screen, "rouge_1"));
        assertEquals(1, plays(pool, "bleu_2").size());
        assertTrue(plays(pool, "vert").isEmpty());
    }

    @Test
    public void pitchStepsTheRateOfPoolPadsAndWrapsAfterTwo() throws Exception {
        choose(3, 2);
        tap(1);
        assertFalse("a pad on its own player keeps its rate", track(screen, "bleu_1").getPlayer().isPlaying());

        tap(2);
        // Each tap steps the pad's rate by 0.1 from 1.0, so the first play is at 1.1.
        assertEquals(1.1f, plays(pool, "orange_1").get(0).rate, 0.001f);
        for (int i = 0; i < 10; i++) {
            tap(2);
        }
        List<ShadowSoundPool.Playback> plays = plays(pool, "orange_1");
        // Finds the first play whose rate does not rise, which is where the pitch wrapped. This
        // throws if no wrap happens within the eleven plays.
        int wrap = 1;
        while (plays.get(wrap).rate > plays.get(wrap - 1).rate) {
            wrap++;
        }
        // The top rate is checked loosely because repeated 0.1 float steps drift.
        assertTrue(plays.get(wrap - 1).rate > 1.85f);
        assertEquals(0.1f, plays.get(wrap).rate, 0.001f);
    }

    @Test
    public void legendCueAndStyleChangeHowThePadsAreDrawn() throws Exception {
        // A pad half way through its sound shows its progress
        tap(2);
        // Half way through the sound the pad shows progress, so the legend, cue and style changes
        // are visible.
        MainScreen.idle(350);
        Bitmap pads = screen.frame();

        // Columns 1 to 3 of row 3 are legend, cue and style. Each is picked until it returns to
        // the first frame: twice for legend and cue, three times for style.
        for (int column = 1; column <= 3; column++) {
            choose(column, 3);
            assertFalse(pads.sameAs(screen.frame()));
            choose(column, 3);
            if (column == 3) {
                assertFalse("the style has three steps", pads.sameAs(screen.frame()));
                choose(column, 3);
            }
            assertTrue(pads.sameAs(screen.frame()));
        }
    }

    @Test
    public void stepSequencerPlaysTheFlaggedStepsOnTheBpmClock() throws Exception {
        choose(1, 4);
        tap(2);
        // Step n is (row - 1) * 4 + column + 1. So (0, 1) is step 1, (2, 3) is step 11, and (3,
        // 4), picked twice, is step 16 turned back off.
        pick(0, 1);
        pick(2, 3);
        pick(3, 4);
        pick(3, 4);
        close();
        // At 120 BPM a step lasts 500 ms, so 16 steps fill 8000 ms and each flagged step plays
        // once.
        assertEquals("steps 1 and 11 of 16 at 120 BPM", 2, playsIn(8000));

        choose(3, 4);
        close();
        assertEquals("all stop", 0, playsIn(8000));
        choose(2, 4);
        close();
        assertEquals("all play", 2, playsIn(8000));

        // With its pad deleted, play all and stop all go on without it
        choose(3, 1);
        delete(2, "orange_1");
        next(2, 4);
        next(3, 4);
        close();
        assertEquals(0, playsIn(1000));
    }

    @Test
    public void movingPadsStopsTheirOldPlayerAndTakesTheirStepsAlong() throws Exception {
        choose(1, 4);
        tap(2);
        pick(0, 1);
        pick(2, 3);
        close();
        tap(1);
        MediaPlayer old = track(screen, "bleu_1").getPlayer();
        assertTrue(old.isPlaying());

        choose(2, 1); // swap bleu_1 and orange_1
        tap(1, 2);
        MainScreen.idle(100);
        close();
        // Moving the pad ends its old media player rather than only pausing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertEquals("orange_1 keeps steps 1 and 11", 2, playsIn(8000));
    }

    @Test
    public void tempoMovesByTenWithinSixtyAndTwoHundredForty() throws Exception {
        choose(1, 4);
        tap(2);
        for (int row = 1; row <= 4; row++) {
            for (int column = 0; column < 4; column++) {
                pick(column, row);
            }
        }
        close();
        // With all 16 steps flagged, 4000 ms at 120 BPM is 8 steps.
        assertEquals(8, playsIn(4000));

        choose(0, 4);
        tempo(3, 3);
        // Three taps of "+" from 120 give 150 BPM, 400 ms a step, so 10 steps in 4000 ms.
        assertEquals("150 BPM", 10, playsIn(4000));
        tempo(3, 11);
        // Eleven more taps would reach 260, but the tempo is held at 240: 250 ms a step, 16 in
        // 4000 ms.
        assertEquals("240 BPM at most", 16, playsIn(4000));
        tempo(0, 4);
        // Four taps of "-" from 240 give 200 BPM, 300 ms a step, so 20 steps in 6000 ms.
        assertEquals("200 BPM", 20, playsIn(6000));
        tempo(0, 16);
        // Sixteen taps would reach 40, but the tempo is held at 60: 1000 ms a step, 4 in 4000 ms.
        assertEquals("60 BPM at least", 4, playsIn(4000));
    }

    /** Taps "-" (column 0) or "+" (column 3) and lets the step timed at the old tempo pass. */
    private void tempo(int column, int taps) {
        for (int i = 0; i < taps; i++) {
            pick(column, 1);
        }
        // 1000 ms covers the longest step, the one at 60 BPM.
        MainScreen.idle(1000);
    }

    /** Opens the panel and picks an entry. */
    private void choose(int column, int row) {
        screen.tap(screen.control(2));
        pick(column, row);
    }

    /** Leaves the current mode for the next one. */
    private void next(int column, int row) {
        close();
        choose(column, row);
    }

    private void close() {
        screen.tap(screen.control(2));
    }

    private void pick(int column, int row) {
        screen.tap(screen.panel(column, row));
    }

    private void tap(int... slots) {
        for (int n : slots) {
            screen.tap(slot(screen, n));
        }
    }

    /** In delete mode, holds the pad in slot n until the preset is saved without it. */
    private void delete(int n, String name) throws InterruptedException {
        screen.down(slot(screen, n));
        // Waits up to 100 rounds of 20 ms real time plus 50 ms idle. Null means list 0 has not
        // been saved yet.
        for (int i = 0; i < 100 && (saved(0) == null || saved(0).contains(name)); i++) {
            Thread.sleep(20);
            MainScreen.idle(50);
        }
        screen.up(slot(screen, n));
    }

    private int playsIn(int millis) {
        pool.clearPlayed();
        MainScreen.idle(millis);
        // Only orange_1 is counted, since the sequencer steps were set on that pad.
        return plays(pool, "orange_1").size();
    }

    private String saved(int list) {
        // The key is the list's PrefKey label with 1 appended: the free preset 1 keys that
        // freePreset writes.
        return PrefsHelper.getString2(context, PrefKey.values()[list].getLabel() + 1, null);
    }
}

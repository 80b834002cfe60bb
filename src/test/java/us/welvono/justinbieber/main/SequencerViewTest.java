/*
 * Robolectric tests of the pad grid: which sound each slot plays, trigger modes and choke groups,
 * page scrolling, the control cells and the free-mode panel. The static helpers are shared with
 * the other test classes in this package. freePreset writes a preset into the preferences before a
 * MainScreen is built, slot converts a slot number into the centre of its cell, and track, playing
 * and plays look sounds up by their short name. Short sounds are checked through the shadow sound
 * pool and long ones through their MediaPlayer.
 */
package us.welvono.justinbieber.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;
import us.welvono.justinbieber.R;
import us.welvono.justinbieber.media.ActionScheduler;
import us.welvono.justinbieber.media.SoundTrack;
import us.welvono.justinbieber.prefs.PrefKey;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SequencerViewTest {

    /** The sounds of training level 1, slot 1 first. */
    static final String[] LEVEL_1 = {"bleu_1", "orange_1", "rouge_1", "rouge_4", "bleu_2", "vert", "rouge_2",
            "rouge_5", "bleu_3", "orange_2", "rouge_3", "rouge_6"};

    @Test
    public void trainingLevelOneOpensWithTheTwelveDefaultPadsInTheirSlots() throws Exception {
        MainScreen screen = new MainScreen(false);
        ShadowSoundPool pool = MainMenu.pool(screen.view);
        assertEquals("Training 1 Friends", screen.activity.selectGridButton.getText().toString());

        screen.tap(slot(screen, 1));
        // Slot 1 uses a MediaPlayer, so it is checked by the player's state, while slots 2 to 12
        // are counted on the pool.
        assertTrue(track(screen, "bleu_1").getPlayer().isPlaying());
        for (int i = 2; i <= 12; i++) {
            pool.clearPlayed();
            screen.tap(slot(screen, i));
            // The sound name is passed as the assertion message, so a failure names the pad.
            assertEquals(LEVEL_1[i - 1], 1, plays(pool, LEVEL_1[i - 1]).size());
        }
    }

    @Test
    public void tappingAPadPlaysShortSoundsFromThePoolAndLongOnesOnAMediaPlayer() throws Exception {
        MainScreen screen = new MainScreen(false);
        ShadowSoundPool pool = MainMenu.pool(screen.view);

        screen.tap(slot(screen, 2));
        assertEquals(1, plays(pool, "orange_1").size());
        // A SoundPool loop value of 0 means the sound plays once.
        assertEquals("once", 0, plays(pool, "orange_1").get(0).loop);
        assertTrue(playing(screen, "orange_1"));

        // The 6.5 s sound plays on its own player, repeating until the pad is tapped again
        screen.tap(slot(screen, 1));
        SoundTrack longOne = track(screen, "bleu_1");
        assertTrue(longOne.getPlayer().isPlaying());
        assertTrue(longOne.getPlayer().isLooping());
        screen.tap(slot(screen, 1));
        // The stop does not happen at once, so this polls for up to about a second of real time
        // before checking.
        for (int i = 0; i < 100 && longOne.getPlayer().isPlaying(); i++) {
            Thread.sleep(10);
        }
        assertFalse(longOne.getPlayer().isPlaying());
    }

    /** A pad played again right after its group silenced it keeps playing. */
    @Test
    public void aPadPlayedAgainRightAfterItsChokeKeepsPlaying() throws Exception {
        // Both pads are single mode with colour 7 in group A, so each chokes the other.
        freePreset("bleu_1 1 2 7 2", "rouge_2 2 2 7 2");
        MainScreen screen = new MainScreen(false);
        screen.tap(slot(screen, 1));
        screen.tap(slot(screen, 2));
        screen.tap(slot(screen, 1));
        // Waits long enough for any stop still pending from the choke to happen before checking.
        Thread.sleep(300);
        assertTrue(track(screen, "bleu_1").getPlayer().isPlaying());
    }

    /** A fade that finds no player yet does not keep a later fade from pausing the player given. */
    @Test
    public void aFadeWithoutAPlayerLeavesLaterFadesWorking() throws Exception {
        // The track has no player yet, so the first fade has nothing to pause.
        SoundTrack track = new SoundTrack(0, "fade");
        track.startFade(100);
        Thread.sleep(300);
        // The shadow player needs media info registered for this source, here 1000 ms long, before
        // prepare can succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("fade.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("fade.wav");
        player.prepare();
        player.start();
        track.setPlayer(player);
        track.startFade(100);
        for (int i = 0; i < 100 && player.isPlaying(); i++) {
            Thread.sleep(10);
        }
        assertFalse(player.isPlaying());
    }

    @Test
    public void triggerModesAndChokeGroupsDecideWhatKeepsPlaying() throws Exception {
        // name, slot, trigger mode (1 push, 2 single, 3 repeat), colour, display (0 none, 1 colour, 2 A, 3 B)
        freePreset("rouge_1 1 1 7 2", "rouge_2 2 2 7 2", "rouge_3 3 2 5 3", "rouge_4 4 2 5 1", "rouge_5 5 2 7 0",
                "rouge_6 6 3 1 0");
        MainScreen screen = new MainScreen(false);
        ShadowSoundPool pool = MainMenu.pool(screen.view);

        screen.tap(slot(screen, 5));
        screen.tap(slot(screen, 2));
        // rouge_1 is a push pad and is held down here.
        screen.down(slot(screen, 1));
        assertTrue(playing(screen, "rouge_1"));
        assertFalse("group A chokes group A", playing(screen, "rouge_2"));
        assertTrue("a pad without group plays on", playing(screen, "rouge_5"));
        screen.up(slot(screen, 1));
        assertFalse("push stops on release", playing(screen, "rouge_1"));

        screen.tap(slot(screen, 3));
        screen.tap(slot(screen, 4));
        assertFalse("a colour group chokes its colour", playing(screen, "rouge_3"));
        assertTrue("single plays on after release", playing(screen, "rouge_4"));
        assertTrue(playing(screen, "rouge_5"));
        float[] at = slot(screen, 4);
        screen.down(at);
        // Moving 40 px while still held counts as leaving the pad.
        screen.move(new float[]{at[0] + 40, at[1]});
        assertFalse("single stops when dragged off", playing(screen, "rouge_4"));
        screen.up(at);

        // Repeat loops from one tap to the next
        for (int i = 0; i < 3; i++) {
            screen.tap(slot(screen, 6));
        }
        // Three taps start, stop and restart the loop, so there are two plays; a loop value of -1
        // repeats without end.
        assertEquals(2, plays(pool, "rouge_6").size());
        assertEquals(-1, plays(pool, "rouge_6").get(1).loop);

        // While recording, a single pad released a quarter pad off its press point plays on
        MainMenu.press(screen.activity, "Record");
        screen.down(at);
        // The release point is a quarter of a cell away from the press, within the same pad.
        screen.up(new float[]{at[0] + screen.view.layout.cellWidth / 4f, at[1]});
        assertTrue(playing(screen, "rouge_4"));
    }

    @Test
    public void draggingTheRowScrollsThePages() throws Exception {
        MainScreen screen = new MainScreen(false);
        ShadowSoundPool pool = MainMenu.pool(screen.view);

        // Below the control cells the top row is free to drag; there is no page before the first
        drag(screen, 50, 250);
        screen.tap(slot(screen, 2));
        assertEquals(1, plays(pool, "orange_1").size());

        // Dragging left by one cell width brings the second column under slot 2's position, and
        // slot 6 there holds vert.
        drag(screen, 250, 250 - screen.view.layout.cellWidth);
        screen.tap(slot(screen, 2));
        assertEquals("the second column is under the finger", 1, plays(pool, "vert").size());
    }

    @Test
    public void controlCellsToggleTheMenuCycleThePagesAndStartAndStopTraining() throws Exception {
        MainScreen screen = new MainScreen(false);
        SlideView slide = (SlideView) screen.activity.findViewById(R.id.slideView);
        int closed = slide.getScrollX();
        // Control cell 0 slides the menu open, to scroll 0, and a second tap slides it back to
        // where it started.
        screen.tap(screen.control(0));
        assertEquals(0, slid(screen, slide));
        screen.tap(screen.control(0));
        assertEquals(closed, slid(screen, slide));

        screen.tap(screen.control(1));
        assertTrue(MainMenu.shows(screen.activity, "All pads fit on this page."));

        screen.tap(slot(screen, 2));
        screen.tap(screen.control(2));
        assertTrue(MainMenu.shows(screen.activity, "Training started"));
        assertFalse("starting pauses the pads", playing(screen, "orange_1"));
        screen.tap(screen.control(2));
        assertTrue(MainMenu.shows(screen.activity, "Training stopped"));
    }

    @Test
    public void gridPageCellTurnsToTheNextPageWhenPadsGoBeyondTheFirst() throws Exception {
        MainScreen screen = new MainScreen(false);
        ShadowSoundPool pool = MainMenu.pool(screen.view);
        ActionScheduler loop = new ActionScheduler(screen.activity, 0, "LOOP 1");
        // Adding a loop gives the grid one pad more than the first page holds, so control cell 1
        // now turns the page instead of showing a message.
        screen.activity.addSoundItemAt(loop, loop.track, 0);

        screen.tap(screen.control(1));
        screen.tap(slot(screen, 2));
        // On the second page, slot 2 is empty, so tapping it plays nothing.
        assertTrue(plays(pool, "orange_1").isEmpty());
        screen.down(slot(screen, 1));
        assertTrue("pad 13 opens the second page", loop.looping);
        screen.up(slot(screen, 1));

        // Tapping control cell 1 again returns to the first page, where slot 2 plays orange_1 once
        // more.
        screen.tap(screen.control(1));
        screen.tap(slot(screen, 2));
        assertEquals(1, plays(pool, "orange_1").size());
    }

    @Test
    public void inFreeModeThePlayCellOpensAndClosesTheModePanel() throws Exception {
        PrefsHelper.setBoolean(RuntimeEnvironment.getApplication(), "PREF_USER_IS_FREE", true);
        MainScreen screen = new MainScreen(false);
        ShadowSoundPool pool = MainMenu.pool(screen.view);
        assertEquals("Free mode 1 Friends", screen.activity.selectGridButton.getText().toString());
        // A snapshot of the bare pads, compared with frames drawn after the panel opens and after
        // it closes.
        Bitmap pads = screen.frame();

        screen.tap(screen.control(2));
        assertFalse(pads.sameAs(screen.frame()));
        screen.tap(slot(screen, 4));
        assertTrue("the panel covers the pads", plays(pool, "rouge_4").isEmpty());

        screen.tap(screen.control(2));
        assertTrue(pads.sameAs(screen.frame()));
        screen.tap(slot(screen, 4));
        assertEquals(1, plays(pool, "rouge_4").size());
    }

    /** Where the menu slides to: the scroll moves on as the screen is drawn. */
    private static int slid(MainScreen screen, SlideView slide) {
        MainScreen.idle(1000);
        // The whole window is drawn into an off-screen bitmap, since this drawing is what moves
        // the scroll forward.
        View root = screen.activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return slide.getScrollX();
    }

    private static void drag(MainScreen screen, float fromX, float toX) {
        // y is halfway between the bottom of the control cells and the top of the pads, so the
        // drag does not start on a pad.
        float y = (screen.view.panelLayout.cellHeight + screen.view.layout.pageOffsetY) / 2f;
        screen.down(new float[]{fromX, y});
        screen.move(new float[]{toX, y});
        screen.up(new float[]{toX, y});
    }

    /** Centre of pad slot n, counted from 1 down the columns of the first page. */
    static float[] slot(MainScreen screen, int n) {
        // The number of rows is iconSize divided by columns; with 4 rows, slot 6 gives column 5 /
        // 4 = 1 and row 5 % 4 = 1.
        int rows = screen.view.layout.iconSize / screen.view.layout.columns;
        return screen.cell((n - 1) / rows, (n - 1) % rows);
    }

    static SoundTrack track(MainScreen screen, String name) {
        return screen.view.getMediaList().get("jub_friends_" + name);
    }

    /** A pool pad shows progress from when it starts until it is stopped or ends. */
    static boolean playing(MainScreen screen, String name) {
        // A velocity above 0 means the pad is drawing progress, which these tests take as a sign
        // that it is playing.
        return track(screen, name).getVelocity() > 0;
    }


    static List<ShadowSoundPool.Playback> plays(ShadowSoundPool pool, String name) {
        // The raw resource id is resolved from its name at run time, so a pad name with no
        // matching file gives id 0.
        return pool.getResourcePlaybacks(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("jub_friends_" + name, "raw", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Writes free preset 1 and names it in the preferences; each pad is "name slot mode colour display". */
    static void freePreset(String... pads) {
        String[] lists = {"", "", "", "", "", "", "", ""};
        for (String pad : pads) {
            String[] p = pad.split(" ");
            String[] values = {"jub_friends_" + p[0], p[1], p[2], "1.0", p[3], "0", "0", p[4]};
            for (int i = 0; i < 8; i++) {
                lists[i] += (lists[i].isEmpty() ? "" : "/*/") + values[i];
            }
        }
        for (int i = 0; i < 8; i++) {
            // The key is the label followed by 1, the number of the free preset.
            PrefsHelper.setString(RuntimeEnvironment.getApplication(), PrefKey.values()[i].getLabel() + 1, lists[i]);
        }
        // Free mode is switched on so that the next MainScreen opens this preset instead of
        // training level 1.
        PrefsHelper.setBoolean(RuntimeEnvironment.getApplication(), "PREF_USER_IS_FREE", true);
    }


}

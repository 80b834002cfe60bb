/*
 * Robolectric tests that drive the main screen through its level list, its rename dialog, a layout
 * rebuild and a training run, checking dialogs, started screens and the pixels of drawn pads. pick
 * and the rename steps act on whatever dialog Robolectric recorded last, so each must follow the
 * press that opened that dialog. startedScreen consumes the started intents one at a time, so each
 * check sees only what was launched since the previous one.
 */
package us.welvono.justinbieber.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;
import us.welvono.justinbieber.activity.BannerExample;
import us.welvono.justinbieber.media.SoundTrack;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelDialogTest {

    /**
     * Clicks the 0-based item on the most recent alert dialog, so a press that opens the level
     * list must come first; pick(2) is the third entry, slot 3.
     */
    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so a second call sees only
     * a newer launch; null means nothing was started since the last call.
     */
    private static String startedScreen(MainScreen screen) {
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void lockedFreeLevelsOpenTheProScreenAndRenamesShowInTheList() {
        MainScreen screen = new MainScreen(false);
        // Slot 3 needs premium, slot 2 needs 50 minutes of use
        MainMenu.press(screen.activity, "Free");
        pick(2);
        assertTrue(MainMenu.shows(screen.activity, "PREMIUM REQUIRED"));
        // This reads the launch made by the slot 3 pick, which leaves the queue empty for the slot
        // 2 check that follows.
        assertEquals(BannerExample.class.getName(), startedScreen(screen));
        MainMenu.press(screen.activity, "Free");
        pick(1);
        assertEquals(BannerExample.class.getName(), startedScreen(screen));
        // With the usage count at the stated 50, the same slot 2 pick loads the level instead of
        // opening the pro screen, so no launch is queued.
        PrefsHelper.setInt(screen.activity, "PREF_TIME_USAGE", 50);
        MainMenu.press(screen.activity, "Free");
        pick(1);
        assertNull(startedScreen(screen));
        assertEquals("Free mode 2 Empty", screen.activity.selectGridButton.getText().toString());

        MainMenu.press(screen.activity, "Rename");
        Dialog rename = ShadowDialog.getLatestDialog();
        // The dialog's own layout is the first child of the content frame; the edit text is child
        // 0 and child 2 applies the name, so reordering that layout breaks these indexes.
        ViewGroup content = (ViewGroup) ((ViewGroup) rename.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText("Beats");
        content.getChildAt(2).performClick();
        MainMenu.press(screen.activity, "Free");
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // List item 1 is slot 2, the level loaded and renamed above.
        assertEquals("Beats", list.getListView().getAdapter().getItem(1).toString());
    }

    /** A rebuild reads the saved pads on its worker and places them on the main thread, warning of a repeat. */
    @Test
    public void rebuildPlacesThePadsOnTheMainThread() throws Exception {
        // Slots 2 and 3 both name rouge_1, which causes the repeat toast checked next; each entry
        // is "name slot mode colour display".
        SequencerViewTest.freePreset("bleu_1 1 1 7 0", "rouge_1 2 1 7 0", "rouge_1 3 1 7 0");
        MainScreen screen = new MainScreen(false);
        assertEquals("This sound is already on the grid.", ShadowToast.getTextOfLatestToast());

        SoundTrack longOne = screen.view.getMediaList().get("jub_friends_bleu_1");
        screen.view.rebuildLayout();
        // The real sleep gives the worker time to read the pads, but it posts their placement to
        // the main looper, so the player is still null until idle(0) runs the posted work.
        Thread.sleep(500);
        assertNull(longOne.getPlayer());
        MainScreen.idle(0);
        assertNotNull(longOne.getPlayer());
    }

    /** The colour the pad in grid cell (column, row) is drawn with, just inside its edge. */
    private static int padColour(MainScreen screen, int column, int row) {
        // Centre minus half a cell gives the cell's top-left corner; 6 px in from there lands on
        // the pad's edge, not on its label.
        Bitmap bitmap = screen.frame();
        float[] centre = screen.cell(column, row);
        return bitmap.getPixel((int) (centre[0] - screen.view.layout.cellWidth / 2f) + 6,
                (int) (centre[1] - screen.view.layout.cellHeight / 2f) + 6);
    }

    @Test
    public void trainingHighlightsTheScheduledPadsAndEndsWithTheTutorial() {
        MainScreen screen = new MainScreen(false);
        screen.tap(screen.control(2));
        assertTrue(MainMenu.shows(screen.activity, "Training started"));
        // The schedule of level 1 names jub_friends_vert (slot 6) at 1450 ms, bleu_1 (slot 1) at 1500
        MainScreen.idle(1350);
        // At 1350 ms, 100 ms before the slot 6 cue, the pad must not be lit yet; the loop then
        // polls in 50 ms steps, at most until 1550 ms.
        assertTrue(padColour(screen, 1, 1) != Color.RED);
        for (int i = 0; i < 4 && padColour(screen, 1, 1) != Color.RED; i++) {
            MainScreen.idle(50);
        }
        assertEquals(Color.RED, padColour(screen, 1, 1));
        assertTrue(padColour(screen, 0, 0) != Color.RED);
        // One more 50 ms step passes the 1500 ms cue, so the highlight leaves slot 6 and moves to
        // slot 1.
        MainScreen.idle(50);
        assertTrue(padColour(screen, 1, 1) != Color.RED);
        assertEquals(Color.RED, padColour(screen, 0, 0));
        // Held at its next cue, 200 ms on, the pad shows that it is due to stop
        screen.down(screen.cell(0, 0));
        MainScreen.idle(200);
        assertEquals(Color.rgb(255, 222, 0), padColour(screen, 0, 0));
        screen.up(screen.cell(0, 0));

        // If the red appeared after two polls, 1700 ms have passed (1350 + 100 + 50 + 200), so
        // this stops 50 ms short of 45 s, where the completion message must still be absent.
        MainScreen.idle(45000 - 1700);
        assertTrue(!MainMenu.shows(screen.activity, "Training complete!"));
        MainScreen.idle(50);
        MainMenu.press(screen.activity, "Watch tutorial");
        // The tutorial button opens a plain VIEW intent on a web address rather than a screen
        // inside the app.
        Intent video = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=BldYlGqs7pA", video.getDataString());
    }
}

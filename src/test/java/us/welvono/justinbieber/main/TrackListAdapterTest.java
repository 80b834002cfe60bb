/*
 * Robolectric tests of the main screen's track list, its row buttons and its letter index bar. The
 * search helper writes the search field and polls the list until its adapter count changes,
 * fetching the adapter again each time so callers get whatever the filter last published. The
 * first test rates, previews and adds a found track, then builds a second MainScreen to show that
 * the stored ratings and free preset come back; preferences written early in a test stay visible
 * to every MainScreen built later in it. The second test lays out and draws the list at 300 by 200
 * px, then presses the bar at heights worked out from each letter's place.
 */
package us.welvono.justinbieber.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;
import us.welvono.justinbieber.R;
import us.welvono.justinbieber.utilities.IndexableListView;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackListAdapterTest {

    private static final String ROUGE_1 = "jub_friends_rouge_1";

    /** Types into the search field and waits for the filter thread to publish. */
    private static ListAdapter search(MainScreen screen, String text) throws InterruptedException {
        ListView list = (ListView) screen.activity.findViewById(R.id.trackList);
        int before = list.getAdapter().getCount();
        ((EditText) screen.activity.findViewById(R.id.searchField)).setText(text);
        // Waits at most 100 rounds of 10 ms and stops on any count change, so a search whose
        // result has the same count as before runs every round and returns the unchanged list;
        // that is why each search here moves the count (12 to 1, 1 to 12, 12 to 6).
        for (int i = 0; i < 100 && list.getAdapter().getCount() == before; i++) {
            Thread.sleep(10);
            // idle(0) is called every round so work posted to the main thread can reach the list
            // before the next count check.
            MainScreen.idle(0);
        }
        // The adapter is read again rather than kept from before, so a replaced adapter is what
        // gets returned.
        return list.getAdapter();
    }

    @Test
    public void searchRatePreviewAndAddToGrid() throws InterruptedException {
        // Free slot 2 starts empty
        Context context = RuntimeEnvironment.getApplication();
        // Both values are stored before the MainScreen is built, and the second MainScreen below
        // reads the same stored preferences.
        PrefsHelper.setBoolean(context, "PREF_USER_IS_FREE", true);
        PrefsHelper.setInt(context, "PREF_CURRENT_FREE", 2);
        MainScreen screen = new MainScreen(false);

        ListAdapter tracks = search(screen, "ro*1");
        assertEquals(1, tracks.getCount());
        // A null convertView gives a fresh row, and this one row is clicked for all the checks
        // below.
        View row = tracks.getView(0, null, null);
        assertEquals(ROUGE_1, ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.button1).performClick();
        assertTrue(MainMenu.pool(screen.view).wasResourcePlayed(R.raw.jub_friends_rouge_1));

        row.findViewById(R.id.button2).performClick();
        assertTrue(PrefsHelper.getString2(context, "PREF_STARS_ON", "").contains(ROUGE_1));
        // A second press on the same button takes the name out of PREF_STARS_ON and puts it in
        // PREF_BADS_ON; each preference is one string, so membership is a substring check.
        row.findViewById(R.id.button2).performClick();
        assertFalse(PrefsHelper.getString2(context, "PREF_STARS_ON", "").contains(ROUGE_1));
        assertTrue(PrefsHelper.getString2(context, "PREF_BADS_ON", "").contains(ROUGE_1));

        row.findViewById(R.id.button3).performClick();
        screen.frame();
        // Clearing here keeps the earlier preview from button1 from passing the check below, so
        // only the tap on cell (0, 0) can mark the track as played.
        MainMenu.pool(screen.view).clearPlayed();
        screen.tap(screen.cell(0, 0));
        assertTrue(MainMenu.pool(screen.view).wasResourcePlayed(R.raw.jub_friends_rouge_1));
        row.findViewById(R.id.button3).performClick();
        assertEquals("This sound is already on the grid.", ShadowToast.getTextOfLatestToast());
        // 12 is the full list again, and the jump from 1 to 12 is what ends the helper's wait.
        assertEquals(12, search(screen, "").getCount());

        // A new start reads the ratings and the free preset back
        MainScreen again = new MainScreen(false);
        // The track last left in PREF_BADS_ON comes back locked in the new screen's media list.
        assertTrue(again.view.getMediaList().get(ROUGE_1).isLocked());
        again.tap(again.cell(0, 0));
        assertTrue(MainMenu.pool(again.view).wasResourcePlayed(R.raw.jub_friends_rouge_1));
    }

    /** Lays the list out 200 px high, draws it so the index bar shows, and touches letter's place on the bar. */
    private static void touchIndex(ListView list, char letter) {
        layOut(list);
        list.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        // The bar is inset 10 dp, and its letters a further 10 dp
        float padding = 10 * list.getResources().getDisplayMetrics().density;
        // The bar spans 200 - 4 * padding in 27 slots, '#' then A to Z, and the 0.5 aims at a
        // slot's middle; with density 1, K (index 11) gives 20 + 11.5 * 160 / 27, about 88.1 px. A
        // letter missing from the string has index -1 and lands half a slot above '#'.
        float y = 2 * padding + ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) * (200 - 4 * padding) / 27;
        // A DOWN then an UP at the same point, both at time 0, make the press, 1 px from the left
        // edge.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        // Laying out again applies the jump, so the caller's visible-position reads see it.
        layOut(list);
    }

    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 200);
    }

    @Test
    public void letterIndexGoesToTheFirstRowFromThatLetter() throws InterruptedException {
        // The sample titles all start with j
        MainScreen screen = new MainScreen(false);
        ListView list = (ListView) screen.activity.findViewById(R.id.trackList);
        // No title starts with K, so the press scrolls to the end and position 11, the last of the
        // 12 rows, becomes visible.
        touchIndex(list, 'K');
        assertEquals(11, list.getLastVisiblePosition());
        touchIndex(list, 'J');
        assertEquals(0, list.getFirstVisiblePosition());
        touchIndex(list, 'Z');
        // After Z, pressing '#' must bring the first row back to the top.
        touchIndex(list, '#');
        assertEquals(0, list.getFirstVisiblePosition());

        // After a search the index follows the six rouge rows
        SectionIndexer index = (SectionIndexer) search(screen, "rouge");
        // Counting sections as in the touch helper's string, 11 is K and 10 is J: with no K among
        // the six rows, K maps to position 5, the last row, and that row maps back to J.
        assertEquals(5, index.getPositionForSection(11));
        assertEquals(10, index.getSectionForPosition(5));

        // A list whose adapter has no index still takes a press on the bar
        IndexableListView plain = new IndexableListView(screen.activity);
        // ArrayAdapter does not implement SectionIndexer, and fast scroll is switched on so the
        // bar is drawn for this list as well.
        plain.setAdapter(new ArrayAdapter<String>(screen.activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        plain.setFastScrollEnabled(true);
        touchIndex(plain, 'A');
        assertEquals(0, plain.getFirstVisiblePosition());
    }
}

/*
 * Calls AppPrompts' static helpers on a plain Activity and checks what they store through
 * PrefsHelper: the launch count and first-launch time behind the rate prompt, and the slot names
 * set through the rename dialog. Preferences written in one step are read back in the next, so the
 * order of calls within each test matters.
 */
package us.welvono.justinbieber.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.welvono.justinbieber.grid.GridPrefs;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPromptsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void launchesCountedUntilRated() {
        long before = System.currentTimeMillis();
        AppPrompts.checkRatePrompt(activity, activity.getResources());
        long first = PrefsHelper.getLong2(activity, "PREF_DATE_FIRST_LAUNCH", 0);
        // The first launch time must fall between the clock readings taken before and after the
        // call.
        assertTrue(first >= before && first <= System.currentTimeMillis());
        AppPrompts.checkRatePrompt(activity, activity.getResources());
        assertEquals(2, PrefsHelper.getLong2(activity, "PREF_NB_LAUNCH", 0));
        // A second call raises the count to 2 but keeps the first time, so the time is only
        // written once.
        assertEquals(first, PrefsHelper.getLong2(activity, "PREF_DATE_FIRST_LAUNCH", 0));

        PrefsHelper.setBoolean(activity, "PREF_RATE_DONT_SHOW", true);
        AppPrompts.checkRatePrompt(activity, activity.getResources());
        // Once PREF_RATE_DONT_SHOW is set, further calls stop counting launches.
        assertEquals(2, PrefsHelper.getLong2(activity, "PREF_NB_LAUNCH", 0));
    }

    private ViewGroup renameDialog(int slot) {
        AppPrompts.showRenameDialog(activity, activity.getResources(), slot);
        // The form is the first child of the dialog's content; its children by index are the name
        // field, a button that leaves the name as it was, and a button that saves it.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void renameSavesTheSlotName() {
        PrefsHelper.setString(activity, "PREF_FREE_NAME2", "Old");
        ViewGroup form = renameDialog(2);
        // Opening the dialog also shows the slot's current name as a toast.
        assertEquals("Old", ShadowToast.getTextOfLatestToast());
        EditText name = (EditText) form.getChildAt(0);
        assertEquals("Old", name.getText().toString());
        name.setText("Mine");
        form.getChildAt(1).performClick();
        // Button 1 keeps "Old" even though "Mine" was typed.
        assertEquals("Old", GridPrefs.getAllNames(activity)[2].toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        form = renameDialog(2);
        // The first dialog is no longer showing once the second is open.
        assertFalse(dialog.isShowing());
        ((EditText) form.getChildAt(0)).setText("Mine");
        form.getChildAt(2).performClick();
        assertEquals("Mine", GridPrefs.getAllNames(activity)[2].toString());
        // Slot 1 was never named, so it reads "Empty".
        assertEquals("Empty", GridPrefs.getAllNames(activity)[1].toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

package us.welvono.justinbieber;

import android.app.Activity;
import android.media.SoundPool;
import android.view.View;

import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;

import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.utilities.SoundPlayer;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's menu buttons, and the sound pool that short pad sounds play in. */
public class MainMenu {

    /** Clicks the view showing this text, as a finger on the menu would. */
    public static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matching is by contained text, ignoring case, so the first of several matches gets the
        // click, and no match throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    /** Whether a view with this text (a menu entry, a snackbar) is on the screen. */
    public static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The pool has no public view, so it is read from the sound player. */
    public static ShadowSoundPool pool(SequencerView view) {
        try {
            // The name must match SoundPlayer's private field; renaming that field breaks this
            // only at run time.
            java.lang.reflect.Field field = SoundPlayer.class.getDeclaredField("soundPool");
            field.setAccessible(true);
            return shadowOf((SoundPool) field.get(view.getSoundManager()));
        } catch (ReflectiveOperationException e) {
            // Wrapped as unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}

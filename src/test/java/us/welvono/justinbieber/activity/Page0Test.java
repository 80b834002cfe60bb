/*
 * Launches Page0 the way the system does, through the manifest's launcher intent, and checks the
 * privacy consent gate and the link buttons. Consent is stored under PREF_PP_CHECKED through
 * PrefsHelper; a later launch reads it back and goes straight on to MTCursor. Buttons are clicked
 * by their shown label through click, which ShareActivityTest also uses.
 */
package us.welvono.justinbieber.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Page0Test {

    private final Context context = RuntimeEnvironment.getApplication();

    private Page0 launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Page0 page = (Page0) Robolectric.buildActivity(Page0.class, intent).setup().get();
        // Advancing the main looper 500 ms runs any task Page0 posted with a delay up to that, so
        // its start-up work is done before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return page;
    }

    /** Clicks the view showing the given text, through its android:onClick. */
    static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case, so a
        // view holding a longer text that includes it can be found too.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // The first match in the view tree is clicked; when nothing matches, get(0) throws and the
        // test fails there.
        found.get(0).performClick();
    }

    @Test
    public void consentOnceThenSkips() {
        Page0 page = launch();
        // On a first launch textView2b reads "1", screen3 is shown and screen1 is gone.
        assertEquals("1", ((TextView) page.findViewById(R.id.textView2b)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.screen1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.screen3).getVisibility());

        // Start without the checkbox only shows the privacy toast and opens nothing.
        click(page, R.string.start);
        assertEquals(page.getString(R.string.checkbox_privacy2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.cBPrivacy).performClick();
        click(page, R.string.start);
        // Once ticked, Start stores consent, then opens MTCursor and closes Page0.
        assertTrue(PrefsHelper.getBoolean2(context, "PREF_PP_CHECKED", false));
        assertEquals(MTCursor.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // A second launch in the same test sees the stored consent: the checkbox is hidden and
        // MTCursor opens with no click at all.
        Page0 later = launch();
        assertEquals(View.GONE, later.findViewById(R.id.cBPrivacy).getVisibility());
        assertEquals(MTCursor.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void links() {
        Page0 page = launch();
        click(page, R.string.facebook);
        assertEquals("https://www.facebook.com/us.welvono.justinbieber", shadowOf(page).getNextStartedActivity().getDataString());
        click(page, R.string.youtube);
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("https://www.youtube.com/channel/"));

        click(page, R.string.share);
        // Share wraps its ACTION_SEND intent in a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(page.getString(R.string.message_share1)));

        // Rate both opens the store and sets PREF_RATE_DONT_SHOW, which starts out false.
        assertFalse(PrefsHelper.getBoolean2(context, "PREF_RATE_DONT_SHOW", false));
        click(page, R.string.rate);
        assertEquals("market://details?id=us.welvono.justinbieber", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(PrefsHelper.getBoolean2(context, "PREF_RATE_DONT_SHOW", false));

        click(page, R.string.read_privacy);
        // The privacy button opens an alert dialog whose custom view is a WebView loaded with the
        // policy page.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("https://www.app-site.example/app_pp_en.html", shadowOf((WebView) dialog.getView()).getLastLoadedUrl());
    }
}

/*
 * Builds a fresh ShareActivity for each test, as JUnit makes a new instance per test method, and
 * checks the star rating flow and the share buttons. Tapping a star opens a DialogFragment tagged
 * "opinion": below five stars it asks for an opinion and mails it, five stars lead to the store.
 * Each share button starts a chooser, whose inner intent shared() returns.
 */
package us.welvono.justinbieber.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();

    private DialogFragment tapStar(int id) {
        activity.findViewById(id).performClick();
        // A fragment commit runs later on the main looper, so without this idle the "opinion"
        // fragment would not be found yet.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("opinion");
    }

    private int starImage(int id) {
        // The star's lit or unlit state is read from the drawable resource its image was created
        // from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The intent handed to the chooser of the last share. */
    private Intent shared() {
        // getNextStartedActivity takes the oldest started intent not yet read, so each call
        // consumes one share and checks must follow click order.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void lowRatingMailsTheOpinion() {
        // Three stars also set PREF_RATE_DONT_SHOW, and light the stars up to the one tapped:
        // rateStar3 gets icon_star1 while rateStar4 keeps icon_star2.
        DialogFragment dialog = tapStar(R.id.rateStar3);
        assertTrue(PrefsHelper.getBoolean2(activity, "PREF_RATE_DONT_SHOW", false));
        assertEquals(R.drawable.icon_star1, starImage(R.id.rateStar3));
        assertEquals(R.drawable.icon_star2, starImage(R.id.rateStar4));
        View root = dialog.getView();
        assertEquals(activity.getString(R.string.give_opinion_rate3), ((TextView) root.findViewById(R.id.opinionTitle)).getText().toString());

        // With the opinion field empty, sending shows the mandatory toast, starts nothing and
        // leaves the dialog open.
        root.findViewById(R.id.opinionButton).performClick();
        assertEquals(activity.getString(R.string.message_mandatory), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.getDialog().isShowing());

        ((EditText) root.findViewById(R.id.opinionEdit)).setText("Too quiet");
        root.findViewById(R.id.opinionButton).performClick();
        Intent mail = shared();
        assertEquals("mailto:contact@feedback.example", mail.getDataString());
        // The mail body starts with the typed opinion and a blank line; what follows is not
        // checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Too quiet\n\n"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the fragment has no dialog, so sending also dismissed it.
        assertNull(dialog.getDialog());
    }

    @Test
    public void fiveStarsOpenTheStore() {
        View root = tapStar(R.id.rateStar5).getView();
        // Five stars hide the text field, and the image opens the store instead.
        assertEquals(View.GONE, root.findViewById(R.id.opinionEdit).getVisibility());
        root.findViewById(R.id.opinionImage).performClick();
        assertEquals("market://details?id=us.welvono.justinbieber", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareChannels() {
        Page0Test.click(activity, R.string.facebook);
        Intent fb = shared();
        assertEquals("com.facebook.katana", fb.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=us.welvono.justinbieber", fb.getStringExtra(Intent.EXTRA_TEXT));

        Page0Test.click(activity, R.string.share_mail);
        Intent mail = shared();
        assertEquals("mailto:", mail.getDataString());
        assertEquals(activity.getString(R.string.message_share1), mail.getStringExtra(Intent.EXTRA_TEXT));

        Page0Test.click(activity, R.string.share_sms);
        Intent sms = shared();
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith(activity.getString(R.string.message_share1)));

        Page0Test.click(activity, R.string.share_twitter);
        Intent tw = shared();
        assertEquals("com.twitter.android", tw.getPackage());
        assertTrue(tw.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.message_share1)));
    }
}

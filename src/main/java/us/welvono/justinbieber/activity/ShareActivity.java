/*
 * Shows a row of five rating stars and buttons that pass the app's share message to ShareHelper
 * for several channels. A star tap fills that star and every star before it, records the rating
 * prompt as done in preferences, and opens an OpinionDialog that carries the chosen rate. The up
 * arrow in the action bar closes the screen. The resources field, set in onCreate, supplies the
 * name and message strings used by the mail and SMS buttons.
 */
package us.welvono.justinbieber.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.main.MyApplication;
import us.welvono.justinbieber.main.OpinionDialog;
import us.welvono.justinbieber.utilities.PrefsHelper;
import us.welvono.justinbieber.utilities.ShareHelper;

public class ShareActivity extends AppCompatActivity {

    private MyApplication app;
    private Resources resources;

    public void showRatingDialog(int rate) {
        // Page0.rateApp sets the same key after opening the store page, so either path records
        // that a rating was given.
        PrefsHelper.setBoolean(this, "PREF_RATE_DONT_SHOW", true);
        FragmentManager fm = getSupportFragmentManager();
        OpinionDialog dialog = new OpinionDialog();
        // The normal style keeps the dialog's frame and applies only the custom theme.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        Bundle args = new Bundle();
        // Passing the rate through the arguments bundle rather than a field keeps it when the
        // framework recreates the fragment.
        args.putInt("rate", rate);
        dialog.setArguments(args);
        // The "opinion" tag identifies this dialog in the fragment manager.
        dialog.show(fm, "opinion");
    }

    /**
     * One click handler serves all five stars by switching on the clicked view's id; a click from
     * any other view changes nothing.
     */
    public void clickUI(View v) {
        ImageView star1 = (ImageView) findViewById(R.id.rateStar1);
        ImageView star2 = (ImageView) findViewById(R.id.rateStar2);
        ImageView star3 = (ImageView) findViewById(R.id.rateStar3);
        ImageView star4 = (ImageView) findViewById(R.id.rateStar4);
        ImageView star5 = (ImageView) findViewById(R.id.rateStar5);
        switch (v.getId()) {
            // Each case sets the first n stars to icon_star1 and the rest to icon_star2, then
            // shows the dialog with rate n. For the third star, stars one to three are filled,
            // four and five stay icon_star2, and the rate passed is 3.
            case R.id.rateStar1:
                Log.e("DEV", "ok");
                star1.setImageResource(R.drawable.icon_star1);
                star2.setImageResource(R.drawable.icon_star2);
                star3.setImageResource(R.drawable.icon_star2);
                star4.setImageResource(R.drawable.icon_star2);
                star5.setImageResource(R.drawable.icon_star2);
                showRatingDialog(1);
                break;

            case R.id.rateStar2:
                Log.e("DEV", "ok");
                star1.setImageResource(R.drawable.icon_star1);
                star2.setImageResource(R.drawable.icon_star1);
                star3.setImageResource(R.drawable.icon_star2);
                star4.setImageResource(R.drawable.icon_star2);
                star5.setImageResource(R.drawable.icon_star2);
                showRatingDialog(2);
                break;

            case R.id.rateStar3:
                Log.e("DEV", "ok");
                star1.setImageResource(R.drawable.icon_star1);
                star2.setImageResource(R.drawable.icon_star1);
                star3.setImageResource(R.drawable.icon_star1);
                star4.setImageResource(R.drawable.icon_star2);
                star5.setImageResource(R.drawable.icon_star2);
                showRatingDialog(3);
                break;

            case R.id.rateStar4:
                Log.e("DEV", "ok");
                star1.setImageResource(R.drawable.icon_star1);
                star2.setImageResource(R.drawable.icon_star1);
                star3.setImageResource(R.drawable.icon_star1);
                star4.setImageResource(R.drawable.icon_star1);
                star5.setImageResource(R.drawable.icon_star2);
                showRatingDialog(4);
                break;

            case R.id.rateStar5:
                Log.e("DEV", "ok");
                star1.setImageResource(R.drawable.icon_star1);
                star2.setImageResource(R.drawable.icon_star1);
                star3.setImageResource(R.drawable.icon_star1);
                star4.setImageResource(R.drawable.icon_star1);
                star5.setImageResource(R.drawable.icon_star1);
                showRatingDialog(5);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Shows the up arrow; a press on it arrives in onOptionsItemSelected as
            // android.R.id.home.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        app = (MyApplication) getApplication();
        resources = getResources();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Up only finishes this activity, which returns to whatever screen is below it on the back
        // stack rather than starting a parent screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public void shareFb(View view) {
        ShareHelper.shareToFacebook(this, 0, "", "");
    }

    public void shareMail(View view) {
        // Mail and SMS send the same subject and message and differ only in the int and boolean
        // passed last.
        ShareHelper.shareMessage(this, resources.getString(R.string.app_name), resources.getString(R.string.message_share1), "", 2, false);
    }

    public void shareSms(View view) {
        ShareHelper.shareMessage(this, resources.getString(R.string.app_name), resources.getString(R.string.message_share1), "", 1, true);
    }

    public void shareTw(View view) {
        ShareHelper.shareToApp(this, "com.twitter.android", 0);
    }
}

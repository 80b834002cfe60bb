/*
 * Runs the opening splash screen: it sets the font on its texts, shows the app's version code, and
 * reads from PrefsHelper under "PREF_PP_CHECKED" whether the privacy terms were accepted earlier.
 * After 500 ms the posted nextScreenTask either goes straight to MTCursor, when they were
 * accepted, or swaps the splash panel for the privacy panels. There the user must tick the
 * checkbox and press start, which stores the acceptance and opens MTCursor. The other click
 * handlers open outside pages, call ShareHelper to share the app, open the store page, or show the
 * privacy text in a dialog.
 */
package us.welvono.justinbieber.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.utilities.PrefsHelper;
import us.welvono.justinbieber.utilities.ShareHelper;

public class Page0 extends AppCompatActivity {

    /**
     * Loaded from preferences in setupScreen, and it decides which branch nextScreenTask takes.
     */
    boolean privacyAccepted = false;
    private TextView privacyTextView;
    private CheckBox privacyCheckBox;

    private LinearLayout screen1Layout;
    private LinearLayout screen2Layout;
    private LinearLayout screen3Layout;

    private final int splashDelayMs = 500;
    private Handler handler = new Handler();
    /**
     * Posted once from setupScreen. Example: with acceptance already stored, 500 ms after onCreate
     * this screen is finished and MTCursor is started without the privacy panels ever being shown.
     */
    private Runnable nextScreenTask = new Runnable() {
        @Override
        public void run() {
            if (privacyAccepted) {
                Intent intent = new Intent(Page0.this, MTCursor.class);
                finish();
                startActivity(intent);
            }
            else {
                screen1Layout.setVisibility(View.GONE);
                screen2Layout.setVisibility(View.VISIBLE);
                screen3Layout.setVisibility(View.VISIBLE);
            }
        }
    };

    // return current versionCode in string
    private String getVersionCodeString() {
        try {
            // Any failure of the package lookup gives "0" instead of an exception, so both version
            // labels always receive some text.
            return Integer.toString(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        }
        catch (Exception e) {
            return "0";
        }
    }

    private void setupScreen() {
        Typeface fontLight = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
        // set typeface for all TextView on preview
        ((TextView) findViewById(R.id.textView1a)).setTypeface(fontLight);
        ((TextView) findViewById(R.id.textView2a)).setTypeface(fontLight);
        ((TextView) findViewById(R.id.textView1b)).setTypeface(fontLight);
        ((TextView) findViewById(R.id.textView2b)).setTypeface(fontLight);
        ((TextView) findViewById(R.id.textView2a)).setText(getVersionCodeString());
        ((TextView) findViewById(R.id.textView2b)).setText(getVersionCodeString());
        ((Button) findViewById(R.id.buttonStart)).setTypeface(fontLight);

        // Privacy
        screen1Layout = (LinearLayout) findViewById(R.id.screen1);
        screen2Layout = (LinearLayout) findViewById(R.id.screen2);
        screen3Layout = (LinearLayout) findViewById(R.id.screen3);
        // Read before the checkbox is bound so that its tick mirrors the stored answer; start
        // later reads the checkbox itself, not this field.
        privacyAccepted = PrefsHelper.getBoolean2(getApplicationContext(), "PREF_PP_CHECKED", false);
        privacyCheckBox = (CheckBox) findViewById(R.id.cBPrivacy);
        privacyTextView = (TextView) findViewById(R.id.buttonTextPrivacy);
        privacyCheckBox.setChecked(privacyAccepted);
        // hide next elements when already accepted privacy
        if (privacyAccepted) {
            // With acceptance already stored these controls are not needed, since nextScreenTask
            // skips the privacy panels.
            privacyCheckBox.setVisibility(View.GONE);
            privacyTextView.setVisibility(View.GONE);
        }
        // next screen after delay
        handler.postDelayed(nextScreenTask, splashDelayMs);
    }

    public void openNextPage() {
        // Clearing pending posts keeps nextScreenTask from starting MTCursor a second time after
        // this method has already done so.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, MTCursor.class);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NOSENSOR makes this screen ignore the device's rotation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_page0);
        // hide touchscreen keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupScreen();
    }

    @Override
    protected void onDestroy() {
        // The splash task must not start the next page once this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onFBButtonClicked(View view) {
        // open facebook page
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ShareHelper.getFacebookPageUrl(this)));
        startActivity(intent);
    }

    public void onShareButtonClicked(View view) {
        ShareHelper.shareApp(this, getResources());
    }

    public void onYTButtonClicked(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000?sub_confirmation=1")));
    }

    public void rateApp(View view) {
        final String appPackageName = "us.welvono.justinbieber";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        startActivity(intent);
        // The flag is set after the store page has been opened; ShareActivity.showRatingDialog
        // sets the same key when a star is chosen.
        PrefsHelper.setBoolean(this, "PREF_RATE_DONT_SHOW", true);
    }

    public void readPrivacy(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The privacy text is shown in a WebView inside the dialog, with JavaScript turned off.
        WebView webView = new WebView(this);
        webView.loadUrl("https://www.app-site.example/app_pp_en.html");
        webView.getSettings().setJavaScriptEnabled(false);
        builder.setView(webView);
        builder.setNegativeButton(getResources().getString(R.string.close),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        builder.show();
    }

    public void start(View view) {
        // Without the tick, a short toast is shown and the user stays here; with it, the
        // acceptance is stored so that later launches skip the privacy panels.
        if (!privacyCheckBox.isChecked()) {
            Toast toast = Toast.makeText(this, getResources().getString(R.string.checkbox_privacy2), Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            PrefsHelper.setBoolean(getApplicationContext(), "PREF_PP_CHECKED", true);
            openNextPage();
        }
    }
}

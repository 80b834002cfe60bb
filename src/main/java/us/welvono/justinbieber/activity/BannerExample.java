/*
 * Shows a screen with a banner ad added to the main layout, and one of two panels chosen by the
 * boolean "retry" extra of the starting intent. With "retry" true, the first panel is shown and
 * its button finishes this screen and starts MTCursor. Otherwise the second panel is shown and its
 * image button opens the store page for the package name. The pause, resume and destroy callbacks
 * are passed on to the ad view that loadAds creates in onCreate, so those callbacks depend on
 * onCreate having run first.
 */
package us.welvono.justinbieber.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import us.welvono.justinbieber.R;

public class BannerExample extends Activity {

    /**
     * Set by loadAds during onCreate and then used by the pause, resume and destroy callbacks.
     */
    private AdView adView;

    private void loadAds() {
        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        // The ad view is appended to the layout that setContentView inflated, so loadAds must run
        // after setContentView in onCreate.
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.mainLayout);
        bannerLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_example);
        loadAds();

        // Showing leading interface
        boolean showRetry = getIntent().getBooleanExtra("retry", false);
        LinearLayout adPercentLayout = (LinearLayout) findViewById(R.id.ll1);
        LinearLayout adProLayout = (LinearLayout) findViewById(R.id.ll2);
        if (showRetry) {
            adPercentLayout.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden panel's space in the layout, so the visible
            // panel does not shift position.
            adProLayout.setVisibility(View.INVISIBLE);
            Button retryButton = (Button) findViewById(R.id.button1);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BannerExample.this, MTCursor.class);
                    // Finishing before starting the next activity removes this screen from the
                    // back stack, so pressing back from MTCursor does not return here.
                    finish();
                    startActivity(intent);
                }
            });
        }
        else {
            adPercentLayout.setVisibility(View.INVISIBLE);
            adProLayout.setVisibility(View.VISIBLE);
            ImageButton adProBanner = (ImageButton) findViewById(R.id.button2);
            adProBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appPackageName = "us.welvono.justinbieber";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }
}

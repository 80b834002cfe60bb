/*
 * Starts WebViewActivity with each "type" extra from 0 to 3 and checks which site its WebView
 * loads, that pausing blanks the page and that resuming loads the site again. Without the extra it
 * loads the privacy page.
 */
package us.welvono.justinbieber.activity;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.welvono.justinbieber.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static String loaded(ActivityController<WebViewActivity> controller) {
        // Reads the URL last handed to the WebView, as its shadow recorded it.
        return shadowOf((WebView) controller.get().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The menu's tags 0 to 3 (YouTube, SoundCloud, lyrics, images) each open their own site. */
    @Test
    public void opensThePageOfEachType() {
        String[] sites = {"https://www.youtube.com/", "https://soundcloud.com/", "https://www.musixmatch.com/", "https://yandex.com/images/"};
        for (int type = 0; type < sites.length; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("type", type);
            ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
            // The loaded URL is also the failure message, so a wrong prefix shows the actual
            // address.
            assertTrue(loaded(controller), loaded(controller).startsWith(sites[type]));
            // Leaving the screen blanks the page so nothing keeps playing; coming back loads it again.
            controller.pause();
            assertEquals("about:blank", loaded(controller));
            controller.resume();
            assertTrue(loaded(controller), loaded(controller).startsWith(sites[type]));
        }
        // An intent with no "type" extra falls through to the privacy page rather than failing.
        assertEquals("https://www.app-site.example/app_pp_en.html", loaded(Robolectric.buildActivity(WebViewActivity.class).setup()));
    }
}

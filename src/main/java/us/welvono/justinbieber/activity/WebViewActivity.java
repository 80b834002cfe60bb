package us.welvono.justinbieber.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import us.welvono.justinbieber.R;

public class WebViewActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * Null until the first onPause, and onResume reloads it only when it is set.
     */
    private String pausedUrl;

    private void loadStartUrl() {
        // Get intent extras
        Bundle extras = getIntent().getExtras();
        // This default page is kept when there are no extras or the type is outside 0 to 3. A
        // missing "type" reads as 0 from getInt, so an extras bundle without it selects the first
        // case.
        String startUrl = "https://www.app-site.example/app_pp_en.html";

        if (extras != null) {
            switch(extras.getInt("type")) {
                case 0: // youtube
                    startUrl = "https://www.youtube.com/channel/UCIwFjwMjI0y7PDBVEO9-bkQ";
                    break;

                case 1: // soundcloud
                    startUrl = "https://soundcloud.com/justinbieber";
                    break;

                case 2: // musixmatch.com
                    startUrl = "https://www.musixmatch.com/artist/Justin-Bieber";
                    break;

                case 3: // yandex
                    startUrl = "https://yandex.com/images/search?text=justin%20bieber";
                    break;
            }
        }
        // open
        webView.loadUrl(startUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // web view client
        webView = (WebView) findViewById(R.id.webview);
        // Returning false lets the WebView load the address itself; returning true means the link
        // was handled here and the page stays where it is.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Handle Whatsapp address
                if (url != null && url.startsWith("whatsapp://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                else {
                    return false;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // web view settings
        webView.getSettings().setJavaScriptEnabled(true); // to support javascript-based dynamic webpages
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // Set whether the WebView supports opening windows using JavaScript
        webView.getSettings().setAllowContentAccess(true); // set whether the WebView should enable support for the "content://" scheme, to allow it to load content from the ContentProvider.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        // load url
        loadStartUrl();
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources before the activity goes away.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Loading a blank page stops any sound or video when the screen is left; onResume
            // loads the page again.
            pausedUrl = webView.getUrl();
            webView.loadUrl("about:blank");
            webView.onPause();
            // pauseTimers pauses the JavaScript timers of every WebView in the process, not only
            // this one, and onResume resumes them.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            // On the first resume after onCreate this is still null, so the start page loaded
            // there is kept.
            if (pausedUrl != null)
                webView.loadUrl(pausedUrl);
        }
    }
}

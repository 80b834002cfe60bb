/*
 * Gives a WebView's page scripts access to one ad through the methods marked @JavascriptInterface,
 * which the WebView calls on its own background thread rather than the UI thread. Most methods
 * pass straight through to the NewAd given to the constructor, reading its fields or reporting
 * actions, errors and events. getUrl hands a URL to the nested TextFetcher on a new thread and
 * waits up to a timeout, and sendVideoTrack sends an event with the ad's ids through ChangKoehan.
 * Both answer with a JSON string holding a "status" and a "value".
 */
package io.presage.byte_;

import android.webkit.JavascriptInterface;

import c.m;
import c.z;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.presage.ads.NewAd;
import io.presage.char_.ChangKoehan;
import io.presage.model.Parameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class KyoKusanagi
{

    // Reads the whole content of a file in the app's cache folder or an http URL into one string.
    private static class TextFetcher implements Callable
    {

        private String url;

        public TextFetcher(String url)
        {
            this.url = url;
        }

        /**
         * Returns null for a malformed URL, the whole text for a readable one, and throws for a
         * path outside the cache folder or a failed read. The text is built from chunks of up to
         * 8192 characters each.
         */
        public String fetchText() throws Exception
        {
            URL address;
            String text;
            try
            {
                address = new URL(url);
            }
            catch (MalformedURLException malformedurlexception)
            {
                return null;
            }

            text = "";

            BufferedReader bufferedreader = null;
            try {
                char[] buffer = new char[8192];
                int n;
                if (address.getProtocol().equals("file")) {
                    // Only files inside the app's cache folder, which Android names in
                    // java.io.tmpdir, are read.
                    File folder = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile();
                    // Canonical paths resolve "..", "." and links first, so a path such as the
                    // cache folder followed by "/../x" is judged by where it really points.
                    File file = new File(address.getPath()).getCanonicalFile();
                    // The added separator stops a sibling that shares the prefix from passing:
                    // with folder /data/cache, /data/cache2/a fails while /data/cache/a passes.
                    // The folder path itself also fails.
                    if (!file.getPath().startsWith(folder.getPath() + File.separator)) {
                        throw new FileNotFoundException(address.getPath());
                    }
                    bufferedreader = new BufferedReader(new FileReader(file));
                } else {

                    // URLs that are not "file" go through ChangKoehan's chain of calls, built with
                    // the "Content-Type" and "text/xml" strings, and the body is read from the
                    // stream it yields.
                    z request = new z.a_2().a("Content-Type", "text/xml").a();
                    m responseHC = ChangKoehan.a().j().a(url, request, 0, "");

                    bufferedreader = new BufferedReader(new InputStreamReader(responseHC.f().c()));

                }
                while ((n = bufferedreader.read(buffer)) != -1)
                {
                    text = text.concat(new String(buffer, 0, n));
                }

            } catch (Exception e) {
                // A failed read is reported as an error, not returned as partial text.
                throw e;
            } finally {
                try {
                    bufferedreader.close();
                }
                catch (Exception exception) { }
            }

            if (bufferedreader == null)
            {
                return text;
            }
            try {
                bufferedreader.close();
                return text;
            }
            catch (Exception exception) { }
            return text;
        }

        @Override
        public Object call() throws Exception
        {
            return fetchText();
        }
    }


    /**
     * Set once by the constructor; every bridge method that touches the ad goes through it.
     */
    private NewAd ad;

    public KyoKusanagi(NewAd newad)
    {
        ad = newad;
    }

    @JavascriptInterface
    public void execute(String action)
    {
        ad.onExecuteAction(action);
    }

    @JavascriptInterface
    public String get(String request)
    {
        // Gson turns a null Parameter into the text "null", so scripts must handle that as well as
        // an object.
        Parameter overridedParameter = ad.getOverridedParameter(request);
        return (new Gson()).toJson(overridedParameter);
    }

    @JavascriptInterface
    public String getAd()
    {
        return ad.getJsonAd();
    }

    @JavascriptInterface
    public String getAdvertiserId()
    {
        return ad.getAdvertiser().getId();
    }

    @JavascriptInterface
    public String getAdvertiserName()
    {
        return ad.getAdvertiser().getName();
    }

    @JavascriptInterface
    public String getCampaignId()
    {
        return ad.getCampaignId();
    }

    @JavascriptInterface
    public String getClientTrackerPattern()
    {
        return ad.getClientTrackerPattern();
    }

    @JavascriptInterface
    public String getId()
    {
        return ad.getId();
    }

    @JavascriptInterface
    public String getLinkUrl()
    {
        return ad.getLinkUrl();
    }

    @JavascriptInterface
    public String getUrl(String textFetcherUrl, long timeout)
    {
        JsonObject answer = new JsonObject();

        TextFetcher textFetcher = new TextFetcher(textFetcherUrl);
        FutureTask futureTask = new FutureTask(textFetcher);
        new Thread(futureTask).start();

        try
        {
            String result = (String)futureTask.get(timeout, TimeUnit.MILLISECONDS);
            answer.addProperty("status", "ok");
            answer.addProperty("value", result);
            return answer.toString();
        } catch (InterruptedException e) {
            answer.addProperty("status", "error");
            answer.addProperty("value", e.toString());
            e.printStackTrace();
        } catch (ExecutionException e) {
            answer.addProperty("status", "error");
            answer.addProperty("value", e.toString());
            e.printStackTrace();
        } catch (TimeoutException e) {
            answer.addProperty("status", "error");
            answer.addProperty("value", e.toString());
            e.printStackTrace();
        }

        return answer.toString();

    }

    @JavascriptInterface
    public void onFormatError(String error, String detail)
    {
        ad.onFormatError(error, detail);
    }

    @JavascriptInterface
    public void onFormatEvent(String event)
    {
        ad.onFormatEvent(event);
    }

    @JavascriptInterface
    public String sendVideoTrack(String event)
    {
        JsonObject answer = new JsonObject();
        JSONObject jsonContent = new JSONObject();

        // The ids go under "content" inside the object that this chain returns, and that whole
        // object is sent as text.
        JSONObject jsonObject = ChangKoehan.a().j().b().a();
        try {
            jsonContent.put("event", event);
            jsonContent.put("campaign_id", ad.getCampaignId());
            jsonContent.put("advert_id", ad.getId());
            jsonContent.put("advertiser_id", ad.getAdvertiser().getId());
            jsonContent.put("id", ad.getAdUnitId());

            jsonObject.put("content", jsonContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        z request = ChangKoehan.a().j().b().b();
        ChangKoehan.a().j().a(ChangKoehan.a().n());
        // The target is found by the "videotracking" key.
        ChangKoehan.a().j().a(ChangKoehan.a().j().d("videotracking"), request, 1, jsonObject.toString(), null, null);

        answer.addProperty("status", "ok");
        answer.addProperty("value", "");
        return answer.toString();
    }
}

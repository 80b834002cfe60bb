package io.presage.byte_;

import a.a.a.f;
import a.a.a.w;

import android.webkit.JavascriptInterface;

import c.m;
import c.z;

import io.presage.ads.NewAd;
import io.presage.char_.ChangKoehan;
import io.presage.model.Parameter;

import java.io.BufferedReader;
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

    // Reads the whole content of a file or http URL into one string.
    private static class TextFetcher implements Callable
    {

        private String url;

        public TextFetcher(String s)
        {
            url = s;
        }

        public String fetchText()
        {
            java.net.URL url1;
            String s;
            try
            {
                url1 = new URL(url);
            }
            catch (MalformedURLException malformedurlexception)
            {
                return null;
            }

            s = "";

            BufferedReader bufferedreader = null;
            try {
                String s1;
                if (url1.getProtocol().equals("file")) {

                    bufferedreader = new BufferedReader(new FileReader(url1.getPath()));
                } else {

                    z request = new z.a_2().a("Content-Type", "text/xml").a();
                    m responseHC = ChangKoehan.a().j().a(url, request, 0, "");

                    bufferedreader = new BufferedReader(new InputStreamReader(responseHC.f().c()));

                }
                while ((s1 = bufferedreader.readLine()) != null)
                {
                    s = s.concat(s1);
                }

            } catch (Exception e) {
                if (bufferedreader == null)
                {
                    return s;
                }
            } finally {
                try {
                    bufferedreader.close();
                }
                catch (Exception exception) { }
            }

            if (bufferedreader == null)
            {
                return s;
            }
            try {
                bufferedreader.close();
                return s;
            }
            catch (Exception exception) { }
            return s;
        }

        @Override
        public Object call()
        {
            return fetchText();
        }
    }


    private NewAd ad;

    public KyoKusanagi(NewAd newad)
    {
        ad = newad;
    }

    @JavascriptInterface
    public void execute(String s)
    {
        ad.onExecuteAction(s);
    }

    @JavascriptInterface
    public String get(String request)
    {
        Parameter overridedParameter = ad.getOverridedParameter(request);
        return (new f()).b(overridedParameter);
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
        w w1 = new w();

        TextFetcher textFetcher = new TextFetcher(textFetcherUrl);
        FutureTask futureTask = new FutureTask(textFetcher);
        futureTask.run();

        try
        {
            String result = (String)futureTask.get(timeout, TimeUnit.MILLISECONDS);
            w1.a("status", "ok");
            w1.a("value", result);
            return w1.toString();
        } catch (InterruptedException e) {
            w1.a("status", "error");
            w1.a("value", e.toString());
            e.printStackTrace();
        } catch (ExecutionException e) {
            w1.a("status", "error");
            w1.a("value", e.toString());
            e.printStackTrace();
        } catch (TimeoutException e) {
            w1.a("status", "error");
            w1.a("value", e.toString());
            e.printStackTrace();
        }

        return w1.toString();

    }

    @JavascriptInterface
    public void onFormatError(String s, String s1)
    {
        ad.onFormatError(s, s1);
    }

    @JavascriptInterface
    public void onFormatEvent(String s)
    {
        ad.onFormatEvent(s);
    }

    @JavascriptInterface
    public String sendVideoTrack(String s)
    {
        w w1 = new w();
        JSONObject jsonContent = new JSONObject();

        JSONObject jsonObject = ChangKoehan.a().j().b().a();
        try {
            jsonContent.put("event", s);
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
        ChangKoehan.a().j().a(ChangKoehan.a().j().d("videotracking"), request, 1, jsonObject.toString(), null, null);

        w1.a("status", "ok");
        w1.a("value", "");
        return w1.toString();
    }
}

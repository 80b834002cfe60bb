/*
 * Sends form parameters to a URL with Apache HttpClient, in a POST body or a GET query string,
 * then reads the whole reply as text and parses it into a JSONObject. Only the exact strings
 * "POST" and "GET" send a request. Request errors are only printed, and the method still goes on
 * to the reading step. The last body text and the parsed object stay in the static fields after
 * the call.
 */
package us.welvono.justinbieber.utilities;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * These fields are static and shared by every instance and call. When a request or parse fails,
 * null is returned.
 */
public class JsonHttpClient {
    static InputStream responseStream = null;
    static JSONObject result = null;
    static String responseText = "";


    public JSONObject fetchJson(String url, String method,List<NameValuePair> params) {
        // Cleared so that a failed request or an unknown method cannot reuse a stream from an
        // earlier call. InputStreamReader then throws on the null stream, and the catch below
        // returns null.
        responseStream = null;
        try {
            // check for request method
            if("POST".equals(method)){
                // request method is POST
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

            }else if("GET".equals(method)){
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Parameters are form-encoded and always appended after "?", so an empty list
                // still leaves a trailing "?". The pairs a=1 and b="x y" give ?a=1&b=x+y.
                String paramString = URLEncodedUtils.format(params, "utf-8");
                url += "?" + paramString;
                HttpGet httpGet = new HttpGet(url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The body is decoded as UTF-8, the encoding of JSON.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with \n, so \r\n endings become \n and a newline is added at
                // the end; JSON parsing treats this as whitespace.
                sb.append(line + "\n");
            }
            responseText = sb.toString();
        } catch(Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
            return null;
        } finally {
            try {
                responseStream.close();
            } catch (Exception e) {
            }
        }

        // try parse the string to a JSON object
        try {
            // The body must be a JSON object; a top-level array fails here, and null is returned.
            result = new JSONObject(responseText);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
            return null;
        }

        // return the parsed JSON object
        return result;
    }
}

// Stands in for the Presage ad SDK's obfuscated network helper: real HTTP GET (method 0) and POST
// (method 1) through HttpURLConnection, with endpoints under the ad server's base address.
package io.presage.char_;

import android.util.Log;

import c.m;
import c.z;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONObject;

public class HttpHelper {

    private String baseUrl;

    /** Sets the base address. */
    public void a(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Address of an endpoint under the base address. */
    public String d(String endpoint) {
        return baseUrl + "/" + endpoint;
    }

    /** Request defaults: a() the JSON payload to fill, b() a JSON request. */
    public Defaults b() {
        return new Defaults();
    }

    /** Sends the request and returns the response; the body is sent only with POST. */
    public m a(String url, z request, int method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (method == 1) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        return new m(connection.getInputStream());
    }

    /** Sends the request, handing the response or the failure on; either listener may be null. */
    public void a(String url, z request, int method, String body, Consumer<m> onResponse,
            Consumer<IOException> onError) {
        try {
            m response = a(url, request, method, body);
            if (onResponse != null) {
                onResponse.accept(response);
            } else {
                response.f().c().close();
            }
        } catch (IOException e) {
            if (onError != null) {
                onError.accept(e);
            } else {
                Log.w("HttpHelper", url + ": " + e);
            }
        }
    }

    public static class Defaults {

        /** An empty JSON payload. */
        public JSONObject a() {
            return new JSONObject();
        }

        /** A request sending JSON. */
        public z b() {
            return new z.a_2().a("Content-Type", "application/json").a();
        }
    }
}

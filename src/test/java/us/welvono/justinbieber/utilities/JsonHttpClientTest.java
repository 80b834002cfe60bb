/*
 * Runs JsonHttpClient.fetchJson against a JDK HttpServer on a loopback port. The server echoes
 * each request back as JSON, so the test can check how GET and POST encode their parameters, and
 * it also answers plain text or UTF-8 JSON on set paths. A non-JSON reply and a refused connection
 * must both give null.
 */
package us.welvono.justinbieber.utilities;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JsonHttpClientTest {

    @Test
    public void getAndPostAgainstALocalServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below; backlog 0 takes the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the method, query and body it was sent; /text answers with no JSON.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The raw query is echoed undecoded so the test sees the encoding as it was sent;
            // values go into the JSON unescaped, which works only because these parameters hold no
            // quote or backslash.
            String reply = exchange.getRequestURI().getPath().equals("/text") ? "not json"
                    : exchange.getRequestURI().getPath().equals("/utf8") ? "{\"name\":\"Beyonc\u00e9\"}"
                    : String.format("{\"method\":\"%s\",\"query\":\"%s\",\"body\":\"%s\"}",
                    exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(), body);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count, not the character count, since the accented letter
            // takes two bytes in UTF-8.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // The space in "a b" is expected to arrive as a plus sign, its form encoding.
            List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("level", "2"), new BasicNameValuePair("name", "a b"));
            JsonHttpClient client = new JsonHttpClient();

            JSONObject get = client.fetchJson(url + "/api", "GET", params);
            assertEquals("GET", get.getString("method"));
            // GET carries the pairs in the query string, in list order.
            assertEquals("level=2&name=a+b", get.getString("query"));

            JSONObject post = client.fetchJson(url + "/api", "POST", params);
            assertEquals("POST", post.getString("method"));
            // POST carries the same encoded pairs in the body instead.
            assertEquals("level=2&name=a+b", post.getString("body"));

            // A body that is no JSON object answers null, not the last parsed answer.
            assertNull(client.fetchJson(url + "/text", "GET", params));

            // A UTF-8 body keeps its letters, and a failed request answers null too.
            assertEquals("Beyonc\u00e9", client.fetchJson(url + "/utf8", "GET", params).getString("name"));
            int closedPort;
            // Binding port 0 and closing the socket at once leaves a port with nothing listening,
            // so the request below is refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            assertNull(client.fetchJson("http://127.0.0.1:" + closedPort + "/api", "GET", params));
        } finally {
            // stop(0) waits for no open exchange, and the finally block frees the port even when
            // an assertion fails.
            server.stop(0);
        }
    }
}

/*
 * Tests a bridge over an ad object, covering getUrl on files and HTTP, the video tracking post,
 * the getters and the report calls. @Before starts a loopback HTTP server, and @After stops it.
 * The server logs each request as method, URI, content type and body, and answers with a short XML
 * body that has line breaks. Bridge calls return JSON strings with a status and a value, and the
 * tests parse or compare those.
 */
package io.presage.byte_;

import com.sun.net.httpserver.HttpServer;

import io.presage.ads.NewAd;
import io.presage.char_.ChangKoehan;
import io.presage.model.Advertiser;
import io.presage.model.Parameter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KyoKusanagiTest {

    private final NewAd ad = new NewAd();
    private final KyoKusanagi bridge = new KyoKusanagi(ad);
    private final List<String> requests = new ArrayList<String>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base is then built from the port actually
        // bound. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The body goes last, so splitting with a limit of four keeps a body with spaces in
            // one piece.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
            // The line breaks test that getUrl keeps them, escaped as \n in the JSON value.
            byte[] reply = "<ad>\n<id>7</id>\n</ad>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** getUrl reads a file in the app's cache folder or a local HTTP address, line breaks kept. */
    @Test
    public void getUrlReadsFileAndHttp() throws Exception {
        File file = File.createTempFile("page", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "first\nsecond\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"status\":\"ok\",\"value\":\"first\\nsecond\\n\"}", bridge.getUrl(file.toURI().toString(), 1000));

        assertEquals("{\"status\":\"ok\",\"value\":\"<ad>\\n<id>7</id>\\n</ad>\"}", bridge.getUrl(base + "/page.xml", 1000));
        // A single GET with content type text/xml; the trailing space is the empty body.
        assertEquals(Arrays.asList("GET /page.xml text/xml "), requests);
    }

    /** A file outside the cache folder, a missing file and an answer slower than the timeout are errors. */
    @Test
    public void getUrlReportsFailedReadsAsErrors() throws Exception {
        File outside = new File("target", "outside.txt");
        Files.write(outside.toPath(), "private".getBytes(StandardCharsets.UTF_8));
        assertEquals("error", new JSONObject(bridge.getUrl(outside.getAbsoluteFile().toURI().toString(), 1000)).getString("status"));

        File missing = new File(System.getProperty("java.io.tmpdir"), "missing-page.txt");
        assertEquals("error", new JSONObject(bridge.getUrl(missing.toURI().toString(), 1000)).getString("status"));

        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
            // A length of -1 means an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        long start = System.currentTimeMillis();
        // The 200 ms timeout is far shorter than the 2000 ms the handler sleeps.
        JSONObject slow = new JSONObject(bridge.getUrl(base + "/slow", 200));
        assertEquals("error", slow.getString("status"));
        assertTrue(slow.getString("value"), slow.getString("value").contains("TimeoutException"));
        // Returning in under 1500 ms shows the timeout ended the wait, well before the slow
        // handler could answer.
        assertTrue(System.currentTimeMillis() - start < 1500);
    }

    /** sendVideoTrack posts the event with the ad's ids to the ad server's videotracking endpoint. */
    @Test
    public void sendVideoTrackPostsEvent() throws Exception {
        ad.id = "ad1";
        ad.adUnitId = "unit1";
        ad.campaignId = "camp1";
        ad.advertiser = new Advertiser("adv1", "Advertiser");
        // The ad server URL is set to the local server, so the tracking post lands in requests.
        ChangKoehan.a().serverUrl = base;
        // A successful post reports an empty value.
        assertEquals("{\"status\":\"ok\",\"value\":\"\"}", bridge.sendVideoTrack("start"));

        assertEquals(1, requests.size());
        String[] request = requests.get(0).split(" ", 4);
        assertEquals("POST /videotracking application/json", request[0] + " " + request[1] + " " + request[2]);
        // The fields sit under "content". ad.id becomes advert_id, while adUnitId is sent as "id".
        JSONObject content = new JSONObject(request[3]).getJSONObject("content");
        assertEquals("start", content.getString("event"));
        assertEquals("camp1", content.getString("campaign_id"));
        assertEquals("ad1", content.getString("advert_id"));
        assertEquals("adv1", content.getString("advertiser_id"));
        assertEquals("unit1", content.getString("id"));
    }

    /** The page reads the ad's fields and parameters and reports its actions, errors and events. */
    @Test
    public void gettersAndReports() throws Exception {
        ad.id = "ad1";
        ad.campaignId = "camp1";
        ad.linkUrl = "http://example.invalid/link";
        ad.clientTrackerPattern = "track*";
        ad.jsonAd = "{\"ad\":1}";
        ad.advertiser = new Advertiser("adv1", "Advertiser");
        ad.parameters.put("volume", new Parameter("volume", "0.5"));
        assertEquals(Arrays.asList("ad1", "camp1", "http://example.invalid/link", "track*", "{\"ad\":1}", "adv1", "Advertiser"),
                Arrays.asList(bridge.getId(), bridge.getCampaignId(), bridge.getLinkUrl(), bridge.getClientTrackerPattern(),
                        bridge.getAd(), bridge.getAdvertiserId(), bridge.getAdvertiserName()));
        // get returns the named parameter as JSON with its name and value.
        JSONObject parameter = new JSONObject(bridge.get("volume"));
        assertEquals("volume", parameter.getString("name"));
        assertEquals("0.5", parameter.getString("value"));

        bridge.execute("close");
        bridge.onFormatError("e1", "bad");
        bridge.onFormatEvent("shown");
        // Each report is stored in call order, prefixed by its kind: action, error or event.
        assertEquals(Arrays.asList("action close", "error e1 bad", "event shown"), ad.reports);
    }
}

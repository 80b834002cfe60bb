// Stands in for the Presage ad SDK's obfuscated core: the SDK instance with its ad server address and
// network helper.
package io.presage.char_;

public class ChangKoehan {

    private static final ChangKoehan instance = new ChangKoehan();

    /** The ad server's base address; a run points it at its own server. */
    public String serverUrl;
    private final HttpHelper network = new HttpHelper();

    public static ChangKoehan a() {
        return instance;
    }

    /** Network helper. */
    public HttpHelper j() {
        return network;
    }

    /** Ad server base address. */
    public String n() {
        return serverUrl;
    }
}

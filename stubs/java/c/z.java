// Stands in for the ad SDK's obfuscated HTTP request: the headers a request carries, made by its
// builder a_2.
package c;

import java.util.LinkedHashMap;
import java.util.Map;

public class z {

    public final Map<String, String> headers;

    private z(Map<String, String> headers) {
        this.headers = headers;
    }

    public static class a_2 {

        private final Map<String, String> headers = new LinkedHashMap<String, String>();

        /** Adds a header. */
        public a_2 a(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** Builds the request. */
        public z a() {
            return new z(headers);
        }
    }
}

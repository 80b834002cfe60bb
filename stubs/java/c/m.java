// Stands in for the ad SDK's obfuscated HTTP response: its body stream.
package c;

import java.io.InputStream;

public class m {

    private final Body body;

    public m(InputStream stream) {
        body = new Body(stream);
    }

    /** Body. */
    public Body f() {
        return body;
    }

    public static class Body {

        private final InputStream stream;

        Body(InputStream stream) {
            this.stream = stream;
        }

        /** Body as a stream. */
        public InputStream c() {
            return stream;
        }
    }
}

// Stands in for the ad SDK's obfuscated copy of Gson's Gson: hands on to Gson.
package a.a.a;

import com.google.gson.Gson;

public class f {

    private final Gson gson = new Gson();

    /** An object as JSON. */
    public String b(Object object) {
        return gson.toJson(object);
    }
}

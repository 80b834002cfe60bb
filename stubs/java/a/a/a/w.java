// Stands in for the ad SDK's obfuscated copy of Gson's JsonObject: hands on to Gson's JsonObject.
package a.a.a;

import com.google.gson.JsonObject;

public class w {

    private final JsonObject object = new JsonObject();

    /** Adds a string property. */
    public void a(String name, String value) {
        object.addProperty(name, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}

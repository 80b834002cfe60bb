// Stands in for the Batch SDK's Config: the API key.
package com.batch.android;

public class Config {

    public final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }
}

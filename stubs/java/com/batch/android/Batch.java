// Stands in for the Batch SDK entry point: keeps the configuration it is given.
package com.batch.android;

public class Batch {

    public static Config config;

    public static void setConfig(Config config) {
        Batch.config = config;
    }
}

// Stands in for the Presage ad SDK's advertiser of an ad: its id and name.
package io.presage.model;

public class Advertiser {

    private final String id;
    private final String name;

    public Advertiser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

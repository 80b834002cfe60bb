// Stands in for the Presage ad SDK's Parameter: a named value of an ad, written out as JSON.
package io.presage.model;

public class Parameter {

    public String name;
    public String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

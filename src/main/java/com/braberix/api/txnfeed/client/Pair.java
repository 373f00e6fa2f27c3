/*
 * One query parameter of a transaction feed request: a name and its value.
 */
package com.braberix.api.txnfeed.client;

public class Pair {
    private final String name;
    private final String value;

    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

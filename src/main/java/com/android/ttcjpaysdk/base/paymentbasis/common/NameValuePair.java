package com.android.ttcjpaysdk.base.paymentbasis.common;

/**
 * One parameter of a signed pay request.
 */
public class NameValuePair {
    /**
     * Both values are immutable and may be null. Nothing here checks them.
     */
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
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

// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): one HTTP header.
package com.bytedance.retrofit2.client;

public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Header)) {
            return false;
        }
        Header header = (Header) other;
        return java.util.Objects.equals(name, header.name) && java.util.Objects.equals(value, header.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, value);
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}

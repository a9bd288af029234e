// Part of the retrofit2 stand-in (com.bytedance.retrofit2): a header under the name its callers use
// (client.b): a() is the name, b() the value.
package com.bytedance.retrofit2.client;

public class b extends Header {
    public b(String name, String value) {
        super(name, value);
    }

    public String a() {
        return getName();
    }

    public String b() {
        return getValue();
    }
}

/*
 * Stand-in for the settings framework's storage (not served by any registry), as the $$Impl
 * classes read and write it: c(key) whether a value is kept, a(key)/b(key) a string/int value,
 * a(key, value) a new value, a() apply the changes.
 */
package com.bytedance.news.common.settings.api;

public interface j {
    boolean c(String key);

    String a(String key);

    int b(String key);

    void a(String key, String value);

    void a(String key, int value);

    void a();
}

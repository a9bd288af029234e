/*
 * Stand-in for the settings framework's storage under the readable names a Java $$Impl class
 * uses (not served by any registry): contains, getInt, putInt and apply. The manager hands every
 * $$Impl class one storage that serves both these names and those of j.
 */
package com.bytedance.news.common.settings.api;

public interface XElementConfigHolder {
    boolean contains(String key);

    int getInt(String key);

    void putInt(String key, int value);

    void apply();
}

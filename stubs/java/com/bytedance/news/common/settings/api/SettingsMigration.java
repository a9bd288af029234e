/*
 * Stand-in for the settings framework's migration source (not served by any registry): where a
 * $$Impl class finds a value it does not hold yet, kept by an older store of the app.
 */
package com.bytedance.news.common.settings.api;

public interface SettingsMigration {
    boolean contains(String key);

    int getInt(String key);

    String getString(String key);
}

/*
 * Stand-in for the settings framework's entry under its readable name (not served by any
 * registry): obtain gives a settings interface's $$Impl, the same instance f.a(Class) gives.
 */
package com.bytedance.news.common.settings;

public class SettingsManager {
    public static <T> T obtain(Class<T> settingsClass) {
        return f.a(settingsClass);
    }
}

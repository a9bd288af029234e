/*
 * Stand-in for the settings framework's entry for the app's own settings (not served by any
 * registry): the settings instance "" of a_2. a(Class) gives a settings interface's $$Impl,
 * a(listener, sticky) registers an update listener, a(force) requests settings.
 */
package com.bytedance.news.common.settings;

public class f {
    private static final String APP_SETTINGS_ID = "";

    public static <T> T a(Class<T> settingsClass) {
        return a_2.a(APP_SETTINGS_ID).a(settingsClass);
    }

    public static void a(g listener, boolean sticky) {
        a_2.a(APP_SETTINGS_ID).a(listener, sticky);
    }

    public static void a(boolean force) {
        a_2.a(APP_SETTINGS_ID).a(force);
    }
}

/*
 * Stand-in for the settings framework's record of what each settings interface took (not served
 * by any registry), kept in SharedPreferences by the interface's key: the version of its $$Impl
 * class (c(key), a(key, version)), the token of the settings data it last took (b(key, token);
 * c(key, settingsId) tells whether the data kept for that settings instance has another token),
 * and whether its one-time load has run (e(key), d(key)).
 */
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class h {
    private static volatile h instance;

    private final Context context;
    private final SharedPreferences preferences;

    private h(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("news_settings_record", Context.MODE_PRIVATE);
    }

    public static h a(Context context) {
        if (instance == null) {
            synchronized (h.class) {
                if (instance == null) {
                    instance = new h(context);
                }
            }
        }
        return instance;
    }

    public int c(String key) {
        return preferences.getInt("version_" + key, 0);
    }

    public void a(String key, int version) {
        preferences.edit().putInt("version_" + key, version).apply();
    }

    public boolean c(String key, String settingsId) {
        com.bytedance.news.common.settings.api.f kept = f.a(context).a(settingsId);
        String keptToken = kept == null ? "" : kept.c();
        return !keptToken.equals(preferences.getString("token_" + key, ""));
    }

    public void b(String key, String token) {
        preferences.edit().putString("token_" + key, token).apply();
    }

    public boolean e(String key) {
        return preferences.getBoolean("once_" + key, false);
    }

    public void d(String key) {
        preferences.edit().putBoolean("once_" + key, true).apply();
    }
}

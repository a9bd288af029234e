/*
 * Stand-in for the settings framework's local copy of the settings data (not served by any
 * registry): the last settings data of each settings instance (by id, "" for the app's own),
 * kept in SharedPreferences so a $$Impl class can reload it after a restart.
 */
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
    private static volatile f instance;

    private final SharedPreferences preferences;

    private f(Context context) {
        preferences = context.getSharedPreferences("news_settings_local", Context.MODE_PRIVATE);
    }

    public static f a(Context context) {
        if (instance == null) {
            synchronized (f.class) {
                if (instance == null) {
                    instance = new f(context);
                }
            }
        }
        return instance;
    }

    /** The settings data last kept for the instance settingsId, or null if none is. */
    public com.bytedance.news.common.settings.api.f a(String settingsId) {
        String settings = preferences.getString("settings_" + settingsId, null);
        if (settings == null) {
            return null;
        }
        try {
            String vidInfo = preferences.getString("vid_info_" + settingsId, null);
            return new com.bytedance.news.common.settings.api.f(new JSONObject(settings),
                    vidInfo == null ? null : new JSONObject(vidInfo));
        } catch (JSONException e) {
            return null;
        }
    }

    public void a(String settingsId, com.bytedance.news.common.settings.api.f settingsData) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("settings_" + settingsId, settingsData.a() == null ? "{}" : settingsData.a().toString());
        if (settingsData.b() != null) {
            editor.putString("vid_info_" + settingsId, settingsData.b().toString());
        }
        editor.apply();
    }
}

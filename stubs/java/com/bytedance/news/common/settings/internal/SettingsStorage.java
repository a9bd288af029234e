/*
 * Part of the settings framework stand-in (no registry serves the framework): the storage the
 * manager hands each $$Impl class, one SharedPreferences file per settings instance, under both
 * the obfuscated names of j and the readable ones of XElementConfigHolder. Changes are kept in
 * an editor until apply.
 */
package com.bytedance.news.common.settings.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.XElementConfigHolder;
import com.bytedance.news.common.settings.api.j;

public class SettingsStorage implements j, XElementConfigHolder {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SettingsStorage(Context context, String settingsId) {
        preferences = context.getSharedPreferences("news_settings_values" + (settingsId.isEmpty() ? "" : "_" + settingsId),
                Context.MODE_PRIVATE);
    }

    @Override
    public boolean c(String key) {
        return contains(key);
    }

    @Override
    public String a(String key) {
        return preferences.getString(key, "");
    }

    @Override
    public int b(String key) {
        return getInt(key);
    }

    @Override
    public synchronized void a(String key, String value) {
        editor().putString(key, value);
    }

    @Override
    public void a(String key, int value) {
        putInt(key, value);
    }

    @Override
    public void a() {
        apply();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    @Override
    public synchronized void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    @Override
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }
}

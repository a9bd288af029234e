/*
 * Stand-in for the Keva key-value store (not served by any registry): a named repository kept in the
 * platform's SharedPreferences file of the same name. Needs KevaBuilder's context set first.
 */
package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class Keva {
    private static final Map<String, Keva> REPOSITORIES = new HashMap<>();

    private final SharedPreferences preferences;

    private Keva(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Opens (once per name) the repository of that name; the mode is accepted for the callers' form,
     * every repository is kept in one process-private file.
     */
    public static synchronized Keva getRepo(String name, int mode) {
        Keva repository = REPOSITORIES.get(name);
        if (repository == null) {
            Context context = KevaBuilder.getInstance().getContext();
            if (context == null) {
                throw new IllegalStateException("KevaBuilder has no context");
            }
            repository = new Keva(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            REPOSITORIES.put(name, repository);
        }
        return repository;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void storeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void storeInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void storeString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

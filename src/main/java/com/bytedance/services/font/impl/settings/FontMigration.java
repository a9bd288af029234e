/*
 * Exposes the private "app_setting" shared preferences as a SettingsMigration, so older stored
 * values can be read by key. Each getter returns a fixed value when the key is absent: false, 0,
 * an empty string or a new empty set. Callers use contains to tell a stored zero from a missing
 * key.
 */
package com.bytedance.services.font.impl.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.api.SettingsMigration;
import com.bytedance.services.app.common.context.api.AppCommonContext;

import java.util.HashSet;
import java.util.Set;

public class FontMigration implements SettingsMigration {

    private SharedPreferences mSharedP;

    /**
     * Needs the app context service at construction, because the preferences are opened here once
     * and reused by every read.
     */
    public FontMigration() {
        mSharedP = ServiceManager.getService(AppCommonContext.class).getContext().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }


    @Override
    public boolean contains(String s) {
        return mSharedP.contains(s);
    }

    public boolean getBoolean(String s) {
        return mSharedP.getBoolean(s, false);
    }

    public float getFloat(String s) {
        return mSharedP.getFloat(s, 0);
    }

    @Override
    public int getInt(String s) {
        return mSharedP.getInt(s, 0);
    }

    public long getLong(String s) {
        return mSharedP.getLong(s, 0);
    }

    @Override
    public String getString(String s) {
        return mSharedP.getString(s, "");
    }

    public Set<String> getStringSet(String s) {
        return mSharedP.getStringSet(s, new HashSet<String>());
    }
}

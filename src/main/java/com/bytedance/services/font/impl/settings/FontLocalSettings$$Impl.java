/*
 * Stores the font size preference in the injected config holder, falling back first to legacy
 * values from migrations and then to a computed default. Reads check the holder first, then each
 * migration in list order. The first legacy value found is copied into the holder and applied, so
 * later reads find it there. If no value exists anywhere, DefaultFontPref supplies it.
 */
package com.bytedance.services.font.impl.settings;

import com.bytedance.news.common.settings.api.SettingsMigration;
import com.bytedance.news.common.settings.api.XElementConfigHolder;
import com.bytedance.news.common.settings.internal.HintTextHelper;
import com.bytedance.news.common.settings.internal.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class FontLocalSettings$$Impl implements FontLocalSettings {
    private static final Gson GSON = new Gson();

    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();

    private final ArrayList<SettingsMigration> mMigrations = new ArrayList<>();

    /**
     * Factory passed to HintTextHelper; it builds only DefaultFontPref and FontMigration and
     * returns null for any other class.
     */
    private final StringUtils mInstanceCreator = new StringUtils() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T create(Class<T> clazz) {

            if (clazz == DefaultFontPref.class) {
                return (T) new DefaultFontPref();
            }

            if (clazz == FontMigration.class) {
                return (T) new FontMigration();
            }
            return null;
        }
    };

    private XElementConfigHolder mStorage;

    @Override
    public int getFontSizePref() {
        int result;
        if (mStorage != null && mStorage.contains("font_size_pref")) {
            result = mStorage.getInt("font_size_pref");
        } else { // get default value.
            // get from migrations.
            for (SettingsMigration settingsMigration : mMigrations) {
                if (settingsMigration.contains("font_size_pref")) {
                    // With no holder the migrated value is not returned; the loop moves on and the
                    // method ends with the computed default.
                    if (mStorage != null) {
                        result = settingsMigration.getInt("font_size_pref");
                        mStorage.putInt("font_size_pref", result);
                        mStorage.apply();
                        return result;
                    }
                }

            }
            result = HintTextHelper.getInstance(DefaultFontPref.class, mInstanceCreator).getDefaultSize();
        }
        return result;
    }

    @Override
    public void setFontSizePref(int fontSizePref) {
        // Without a holder the write is dropped, and later reads fall back to migrations or the
        // default.
        if (mStorage != null) {
            mStorage.putInt("font_size_pref", fontSizePref);
            mStorage.apply();
        }
    }

    public FontLocalSettings$$Impl(XElementConfigHolder storage) {
        this.mStorage = storage;
        final FontMigration fontMigration = HintTextHelper.getInstance(FontMigration.class, mInstanceCreator);
        mMigrations.add(fontMigration);
    }
}

/*
 * Stand-in for the launcher badge SDK's settings (not served by any registry): kept in the app's
 * SharedPreferences.
 */
package com.ss.android.newmedia.redbadge.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class RedbadgeSetting {
    private static volatile RedbadgeSetting instance;

    private final SharedPreferences preferences;

    private RedbadgeSetting(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("redbadge_setting", Context.MODE_PRIVATE);
    }

    public static RedbadgeSetting getInstance(Context context) {
        if (instance == null) {
            synchronized (RedbadgeSetting.class) {
                if (instance == null) {
                    instance = new RedbadgeSetting(context);
                }
            }
        }
        return instance;
    }

    public void setIsDesktopRedBadgeShow(boolean show) {
        preferences.edit().putBoolean("is_desktop_red_badge_show", show).apply();
    }

    public void setDesktopRedBadgeArgs(String args) {
        preferences.edit().putString("desktop_red_badge_args", args).apply();
    }
}

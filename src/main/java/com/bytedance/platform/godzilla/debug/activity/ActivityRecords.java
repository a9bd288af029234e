/*
 * Lazily created singleton. On API 19 and above, where android.util.ArrayMap exists, it fetches
 * ActivityThread's private mActivities map by reflection and keeps the reference in activitiesMap.
 */
package com.bytedance.platform.godzilla.debug.activity;

import android.os.Build;
import android.util.ArrayMap;

import com.bytedance.platform.godzilla.common.ActivityThreadUtils;
import com.bytedance.platform.godzilla.common.Logger;

import java.lang.reflect.Field;

public final class ActivityRecords {
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile ActivityRecords INSTANCE = null;
    private ArrayMap activitiesMap;

    private ActivityRecords() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            reflectActivities();
        }
    }

    public static ActivityRecords getInstance() {
        if (INSTANCE == null) {
            synchronized (ActivityRecords.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityRecords();
                }
            }
        }
        return INSTANCE;
    }

    public void reflectActivities() {
        try {
            Object activityThread = ActivityThreadUtils.getActivityThread();
            Field activitiesField = activityThread.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activitiesMap = (ArrayMap) activitiesField.get(activityThread);
            }
        } catch (Exception e) {
            // In debug builds a reflection failure is rethrown; otherwise it is swallowed and
            // activitiesMap stays null.
            if (Logger.isDebug) {
                throw new RuntimeException(e);
            }
        }
    }
}

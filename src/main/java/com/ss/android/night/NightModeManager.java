/*
 * Switches the app between day and night resources at run time. setNightMode records the choice
 * with AppCompatDelegate and rewrites the night bits of the uiMode on every Resources object it
 * finds by reflecting on the current ActivityThread. It then calls registered listeners and posts
 * a NightModeChangedEvent on the MessageBus. updateConfiguration aligns one context's Resources
 * with the application configuration, and updateView reapplies stored attributes across a view
 * tree.
 */
package com.ss.android.night;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.LongSparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.bytedance.common.utility.collection.AccountManager;
import com.bytedance.common.utility.reflect.AccountLogHelper;
import com.ss.android.messagebus.MessageBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class NightModeManager {

    /**
     * Used as a weak set: the keys are listeners, each dropped once nothing else references it,
     * and every value is the shared placeholder below.
     */
    private static final WeakHashMap<Listener, Object> LISTENERS = new WeakHashMap<Listener, Object>();
    private static final Object mFakeValue = new Object();

    /**
     * Reads only the AppCompat default, so follow-system or auto modes report false even when the
     * system is dark.
     */
    public static boolean isNightMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    @SuppressWarnings("unchecked")
    private static List<Application> getAllApplications() {
        List<Application> allApplications = null;
        try {
            // Any failure in the reflective lookup is swallowed and yields an empty list, which
            // makes setNightMode fall back to the application context's Resources.
            Object sCurrentActivityThread = AccountLogHelper.invokeStatic("android.app.ActivityThread", "currentActivityThread", new Object[0]);
            allApplications = (List<Application>) AccountLogHelper.getField(sCurrentActivityThread, "mAllApplications");
        } catch (Throwable t) {
        }
        if (allApplications == null) {
            return Collections.emptyList();
        } else {
            return allApplications;
        }
    }

    private static List<Resources> getAllResources() {
        List<Resources> resources = new LinkedList<>();
        final List<Application> applications = getAllApplications();
        // Several Applications can share one Resources object; the set filters out repeats while
        // the list keeps first-seen order.
        Set<Resources> set = new HashSet<Resources>();
        if (applications.size() > 0) {
            for (Application application : applications) {
                final Resources res = application.getResources();
                if (!set.contains(res)) {
                    set.add(res);
                    resources.add(res);
                }
            }
        }
        return resources;
    }

    public static void registerListener(Listener listener) {
        LISTENERS.put(listener, mFakeValue);
    }

    public static void unregisterListener(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void updateView(View view) {
        ViewApplier.apply(view, view.getContext().getResources());
    }

    public static void updateConfiguration(Context context) {
        Resources res = context.getResources();
        // Only the night bits of the application-level uiMode are kept, e.g. 0x21 & 0x30 gives
        // 0x20 (night yes). They are stamped onto this context's Resources after its caches are
        // cleared.
        int uiMode = context.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        cleanCache(res);
        setNightModeInternal(res, uiMode);
    }

    private static void cleanCache(Resources resources) {
        if (Build.VERSION.SDK_INT >= 24) {
            return;
        }
        //清除 DrawableCache
        Object odr = AccountLogHelper.getField(resources, "sPreloadedDrawables");
        // The preloaded drawable field may hold either an array of LongSparseArray or a single
        // one, and each array is passed to AccountManager.clearCache.
        if (odr instanceof LongSparseArray[]) {
            LongSparseArray[] dr = (LongSparseArray[]) odr;
            for (LongSparseArray array : dr) {
                AccountManager.clearCache(array);
            }
        } else {
            AccountManager.clearCache((LongSparseArray) odr);
        }
        AccountManager.clearCache(AccountLogHelper.getField(resources, "sPreloadedColorDrawables"));
        AccountManager.clearCache(AccountLogHelper.getField(resources, "sPreloadedColorStateLists"));
        // Below API 23, the per-instance caches of this Resources object are cleared as well.
        if (Build.VERSION.SDK_INT < 23) {
            AccountManager.clearCache(AccountLogHelper.getField(resources, "mDrawableCache"));
            AccountManager.clearCache(AccountLogHelper.getField(resources, "mColorDrawableCache"));
            AccountManager.clearCache(AccountLogHelper.getField(resources, "mColorStateListCache"));
        }
    }

    private static void setNightModeInternal(Resources resources, int uiMode) {
        // Works on a copy so that only the night bits change, e.g. 0x11 with uiMode 0x20 becomes
        // 0x01 and then 0x21. Null metrics leaves the display metrics as they are.
        Configuration nightConfiguration = new Configuration(resources.getConfiguration());
        nightConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        nightConfiguration.uiMode |= uiMode;
        resources.updateConfiguration(nightConfiguration, null);
    }

    private static boolean needUpdateNightMode(Context context, int uiMode) {
        Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
        // True if either the application or this context disagrees with the wanted night bits, so
        // an activity with a stale configuration still triggers an update.
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) != uiMode) {
            return true;
        }
        Configuration curConfig = context.getResources().getConfiguration();
        if ((curConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) != uiMode) {
            return true;
        }

        return false;
    }

    public static void setNightMode(Context context, boolean night) {
        // The AppCompat default is set before the early return, so isNightMode reflects the
        // request even when no Resources need changing.
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        int nightMode = night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        if (!needUpdateNightMode(context, nightMode)) {
            return;
        }
        List<Resources> allResources = getAllResources();
        // With no applications found by reflection, only the application context's Resources is
        // updated.
        if (allResources.size() > 0) {
            for (Resources resources : allResources) {
                updateResourcesMode(resources, nightMode);
            }
        } else {
            Resources resources = context.getApplicationContext().getResources();
            updateResourcesMode(resources, nightMode);
        }

        for (Listener listener : LISTENERS.keySet()) {
            listener.onNightModeChanged(night);
        }
        MessageBus.getInstance().post(new NightModeChangedEvent(night));
    }

    private static boolean updateResourcesMode(Resources resources, int nightMode) {
        // Returns false and changes nothing when the night bits already match.
        if ((resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == nightMode) {
            return false;
        }
        setNightModeInternal(resources, nightMode);
        // From API 24, the bits are also pushed through
        // ResourcesManager.applyConfigurationToResourcesLocked. It receives a configuration
        // holding only those bits and a Companion pairing the CompatibilityInfo class with null.
        // Reflective failures are ignored, and the method still returns true.
        if (Build.VERSION.SDK_INT >= 24) {
            final Configuration tempConfiguration = new Configuration();
            tempConfiguration.uiMode |= nightMode;
            try {
                Class<?> clzCompInfo = Class.forName("android.content.res.CompatibilityInfo");
                AccountLogHelper.invokeMethod(
                        AccountLogHelper.invokeStatic("android.app.ResourcesManager", "getInstance", new Object[0]),
                        "applyConfigurationToResourcesLocked",
                        new Object[]{
                                tempConfiguration,
                                new AccountLogHelper.Companion(clzCompInfo, null)
                        }
                );
            } catch (Throwable t) {
            }
        }
        return true;
    }

    /**
     * Called synchronously by setNightMode with the requested value, after the resources are
     * updated and before the bus event.
     */
    public interface Listener {
        public void onNightModeChanged(boolean isNight);
    }
}

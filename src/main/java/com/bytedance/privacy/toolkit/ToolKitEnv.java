/*
 * Holds process-wide toolkit settings in a lazily created singleton: the settings model loaded at
 * start-up, a debug flag taken from the app's debuggable bit, and an online-strategy flag that
 * defaults to true. Call init before getApiStrategy, which turns the settings' strategy list into
 * a lookup keyed by API id.
 */
package com.bytedance.privacy.toolkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.privacy.toolkit.strategy.SettingsModel;
import com.bytedance.privacy.toolkit.strategy.Strategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolKitEnv {
    private static ToolKitEnv INSTANCE;
    private SettingsModel settings;
    private boolean mDebugMode;

    public boolean getDebugMode() {
        return mDebugMode;
    }

    private boolean mOnlineStrategy = true;

    public boolean getOnlineStrategy() {
        return mOnlineStrategy;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    public static ToolKitEnv get() {
        if (INSTANCE == null) {
            INSTANCE = new ToolKitEnv();
        }
        return INSTANCE;
    }

    /**
     * Builds a new map on each call; when two strategies share an API id, the later one in the
     * list wins because put overwrites.
     */
    public Map<Integer, Strategy> getApiStrategy() {
        List<Strategy> strategyList = settings.getStrategyList();
        Map<Integer, Strategy> ret = new HashMap<>();
        for (Strategy strategy : strategyList) {
            ret.put(strategy.getApiId(), strategy);
        }
        return ret;
    }

    public void init(SettingsModel settings) {
        this.settings = settings;
    }

    public void setDebugMode(boolean debugMode) {
        this.mDebugMode = debugMode;
    }

    public void setOnlineStrategy(boolean onlineStrategy) {
        this.mOnlineStrategy = onlineStrategy;
    }

    /**
     * Debug mode follows the manifest's debuggable bit, so flags with FLAG_DEBUGGABLE set give
     * true; if no ApplicationInfo comes back, the earlier debug value is kept, while the online
     * flag is set either way.
     */
    public void setContext(Context context, boolean onlineStrategy) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null) {
            setDebugMode((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        setOnlineStrategy(onlineStrategy);
    }
}

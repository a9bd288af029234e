// Stand-in for the TTWebView engine's SettingsCenter (its remote settings): no settings arrive from the
// engine's server here, so every key reads its default and no update ever fires.
package com.bytedance.lynx.webview.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SettingsCenter {
    private static final SettingsCenter INSTANCE = new SettingsCenter();

    private final List<Runnable> updateListeners = new CopyOnWriteArrayList<>();

    private SettingsCenter() {
    }

    public static SettingsCenter getInstance() {
        return INSTANCE;
    }

    public void addUpdateListener(Runnable listener) {
        updateListeners.add(listener);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}

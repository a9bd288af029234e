package com.bytedance.flutter.vessel.route;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells each engine's Dart side when the app goes to the background (paused) and comes back (resumed).
 */
public final class AppLifecycleManager {
    /**
     * A weak set, so a collected registry drops out, and each registry gets at most one listener.
     */
    private static final Set<PluginRegistry> sRegistries = Collections.newSetFromMap(new WeakHashMap<>());

    private AppLifecycleManager() {
    }

    public static synchronized void addAppLifecycleListener(Activity activity, PluginRegistry registry) {
        // Only shim registries expose an engine; other registries get no lifecycle events.
        if (!(registry instanceof ShimPluginRegistry) || sRegistries.contains(registry)) {
            return;
        }
        sRegistries.add(registry);
        final FlutterEngine engine = ((ShimPluginRegistry) registry).getFlutterEngine();
        ActivityStack.getInstance().addListener(new ActivityStack.AppLifecycleListener() {
            @Override
            public void onLifecycleChanged(boolean inBackground) {
                // Once its engine is destroyed, the listener removes itself on the next event and
                // signals nothing.
                if (engine.isDestroyed()) {
                    ActivityStack.getInstance().removeListener(this);
                } else if (inBackground) {
                    engine.getLifecycleChannel().appIsPaused();
                } else {
                    engine.getLifecycleChannel().appIsResumed();
                }
            }
        });
    }
}

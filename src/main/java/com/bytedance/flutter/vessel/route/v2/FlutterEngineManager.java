package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.RouteDestroyConfig;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates the engines of Flutter pages and keeps them: pages with the same view token share one engine, which
 * stays while it has pages (and afterwards as the route destroy config of its token says); a page without a token
 * has an engine of its own. Each new engine gets its plugin registry with the route channel, the lifecycle plugin
 * and the bridge, and the page's or host's callback registers its plugins on it.
 */
public final class FlutterEngineManager {
    private static final FlutterEngineManager INSTANCE = new FlutterEngineManager();

    private final Map<String, FlutterEngine> tokenEngines = new HashMap<>();
    /**
     * Unique route names of the pages holding each token's engine. The engine may be destroyed
     * only when this set is empty.
     */
    private final Map<String, Set<String>> tokenPages = new HashMap<>();
    /**
     * Lets destroyEngine find the registry, so it can drop the route plugin and the bridge of that
     * engine.
     */
    private final Map<FlutterEngine, PluginRegistry> registries = new HashMap<>();
    /**
     * Delayed destroys run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FlutterEngineManager() {
    }

    public static FlutterEngineManager getInstance() {
        return INSTANCE;
    }

    public FlutterEngine obtainFlutterEngine(Context context, String viewToken, String uniqueRouteName,
                                             String dynamicDillPath, PluginRegisterCallback callback) {
        return obtainFlutterEngine(context, viewToken, uniqueRouteName, dynamicDillPath, callback, false);
    }

    /**
     * The engine of the view token, created when the token has none; preCreate marks an engine made ahead of any
     * page, which then holds no page.
     */
    public synchronized FlutterEngine obtainFlutterEngine(Context context, String viewToken, String uniqueRouteName,
                                                          String dynamicDillPath, PluginRegisterCallback callback,
                                                          boolean preCreate) {
        // A token that already has an engine reuses it. The route name, dill path and callback
        // then play no part in creating it.
        FlutterEngine engine = tokenEngines.get(viewToken);
        if (engine == null) {
            engine = createFlutterEngine(context, uniqueRouteName, dynamicDillPath, callback);
            tokenEngines.put(viewToken, engine);
        }
        Set<String> pages = tokenPages.get(viewToken);
        if (pages == null) {
            pages = new HashSet<>();
            tokenPages.put(viewToken, pages);
        }
        // A pre-created engine gets an empty page set and holds no page until a page obtains it.
        if (!preCreate && uniqueRouteName != null) {
            pages.add(uniqueRouteName);
        }
        return engine;
    }

    public synchronized FlutterEngine createFlutterEngine(Context context, String uniqueRouteName,
                                                          String dynamicDillPath, PluginRegisterCallback callback) {
        FlutterEngine engine = new FlutterEngine(context);
        // Application context for the registry, or the given context when there is none.
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ShimPluginRegistry registry = new ShimPluginRegistry(applicationContext, engine);
        registries.put(engine, registry);
        // The lifecycle plugin, route channel and bridge are set up before the callback runs, so
        // plugins registered there can already use them.
        engine.getPlugins().add(new TrickLifecyclePlugin());
        RouteAppPlugin.registerWith(registry);
        VesselBridgeManager.getVesselPluginHolder(registry);
        if (callback != null) {
            // Both callback forms are called, the registry form first; a subclass overrides the
            // one it needs.
            callback.onPluginRegister(registry);
            callback.onPluginRegister(engine, registry);
        }
        return engine;
    }

    public synchronized boolean hasEngine(String viewToken) {
        return tokenEngines.containsKey(viewToken);
    }

    public synchronized PluginRegistry getPluginRegistryOfEngine(FlutterEngine engine) {
        return registries.get(engine);
    }

    public synchronized void destroyEngine(FlutterEngine engine) {
        if (engine == null) {
            return;
        }
        // The registry is dropped before the engine is destroyed, so later lookups find nothing
        // for it.
        PluginRegistry registry = registries.remove(engine);
        if (registry != null) {
            RouteAppPlugin.unregister(registry);
            VesselBridgeManager.remove(registry);
        }
        // Drops the token's entry for this engine. The token's page set is left to the caller.
        tokenEngines.values().remove(engine);
        engine.destroy();
    }

    /**
     * A page of the token is gone; when it was the token's last page, the engine goes as the token's destroy config
     * says: kept (negative delay), destroyed after the delay, or at once when there is no config.
     */
    public synchronized void onPageDestroyed(final String viewToken, String uniqueRouteName) {
        Set<String> pages = tokenPages.get(viewToken);
        if (pages != null) {
            // A token with no page set goes straight on to its engine.
            pages.remove(uniqueRouteName);
            if (!pages.isEmpty()) {
                return;
            }
        }
        final FlutterEngine engine = tokenEngines.get(viewToken);
        if (engine == null) {
            return;
        }
        RouteDestroyConfig config = RouteAppPlugin.getDestroyConfig(viewToken);
        // The page set goes with the engine, so the next obtain for the token starts a fresh
        // engine and set.
        if (config == null) {
            tokenPages.remove(viewToken);
            destroyEngine(engine);
        } else if (!config.keepsEngine()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The state is checked again under the lock when the delay ends. Nothing is
                    // destroyed if a page took the token meanwhile or the engine was replaced.
                    // With a delay of 3000 ms and a page obtaining the token at 1000 ms, the set
                    // is not empty at 3000 ms and the engine stays.
                    synchronized (FlutterEngineManager.this) {
                        Set<String> current = tokenPages.get(viewToken);
                        if (tokenEngines.get(viewToken) == engine && (current == null || current.isEmpty())) {
                            tokenPages.remove(viewToken);
                            destroyEngine(engine);
                        }
                    }
                }
            }, config.getDestroyDelayMillis());
        }
    }
}

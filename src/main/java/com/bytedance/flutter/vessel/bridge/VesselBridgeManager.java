package com.bytedance.flutter.vessel.bridge;

import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The bridge of each engine, by its plugin registry.
 */
public final class VesselBridgeManager {
    /**
     * Weakly keyed, so a registry that is no longer referenced elsewhere drops its holder and
     * bridge even without a call to remove.
     */
    private static final Map<PluginRegistry, VesselPluginHolder> sHolders = new WeakHashMap<>();

    private VesselBridgeManager() {
    }

    /**
     * The holder is created on first request, so every caller with the same registry shares one
     * bridge.
     */
    public static synchronized VesselPluginHolder getVesselPluginHolder(PluginRegistry registry) {
        VesselPluginHolder holder = sHolders.get(registry);
        if (holder == null) {
            holder = new VesselPluginHolder();
            sHolders.put(registry, holder);
        }
        return holder;
    }

    public static synchronized void remove(PluginRegistry registry) {
        sHolders.remove(registry);
    }

    public static final class VesselPluginHolder {
        private final FlutterBridgeImpl flutterBridge = new FlutterBridgeImpl();

        public FlutterBridgeImpl getFlutterBridge() {
            return flutterBridge;
        }
    }
}

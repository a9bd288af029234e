package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Told when a new engine's plugin registry is ready, so that the page or host registers its plugins on it.
 */
public abstract class PluginRegisterCallback {
    /**
     * Both methods are called for each new engine, this one first. Empty defaults let a subclass
     * override just one.
     */
    public void onPluginRegister(PluginRegistry registry) {
    }

    public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
    }
}

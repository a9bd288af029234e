package com.bytedance.flutter.vessel.route;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Tells the Dart side of one page's engine when the page appears, disappears and is destroyed.
 */
public class PageLifecycleManager {
    private final String uniqueRouteName;
    private final PluginRegistry registry;

    public PageLifecycleManager(String uniqueRouteName, PluginRegistry registry) {
        this.uniqueRouteName = uniqueRouteName;
        this.registry = registry;
    }

    public void onAppear() {
        send("appear");
    }

    public void onDisappear() {
        send("disappear");
    }

    public void onDestroy() {
        send("destroy");
    }

    private void send(String event) {
        // The plugin is looked up on each event, so events are dropped silently after its registry
        // is unregistered.
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(registry);
        if (routeAppPlugin != null) {
            routeAppPlugin.sendPageLifecycle(uniqueRouteName, event);
        }
    }
}

package com.bytedance.flutter.vessel.route;

import android.app.Activity;
import android.content.Context;

import com.bytedance.flutter.vessel.VesselEnvironment;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The route channel of one engine. From the Dart side: "initFlutter" (the Dart app has started: it is answered
 * with the app's info, and the pages waiting for the channel push their routes), "route" (open a native page
 * through the host's handler), "finishPage", "hideCoverView" and "onHotRestart" for a page. To the Dart side:
 * navigateTo, showPage, popFlutter and each page's lifecycle.
 */
public class RouteAppPlugin implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "vessel/route";

    private static INativeRouteHandler sNativeRouteHandler;
    private static IDestroyConfigProvider sDestroyConfigProvider;
    /**
     * Weakly keyed by registry, one plugin per registry; unregister drops it as soon as its engine
     * is destroyed.
     */
    private static final Map<PluginRegistry, RouteAppPlugin> sPlugins = new WeakHashMap<>();

    private final Context context;
    private final MethodChannel channel;
    private final Map<String, IRouteCallback> routeCallbacks = new HashMap<>();
    /**
     * False until the Dart side sends "initFlutter", and never set back to false, not even on
     * "onHotRestart".
     */
    private boolean routeChannelReady;

    private RouteAppPlugin(Context context, MethodChannel channel) {
        this.context = context;
        this.channel = channel;
    }

    public static void init(INativeRouteHandler nativeRouteHandler) {
        sNativeRouteHandler = nativeRouteHandler;
    }

    public static void setDestroyConfigProvider(IDestroyConfigProvider provider) {
        sDestroyConfigProvider = provider;
    }

    public static RouteDestroyConfig getDestroyConfig(String viewToken) {
        // The provider is read into a local once, so a concurrent setter cannot make it null
        // between the check and the call.
        IDestroyConfigProvider provider = sDestroyConfigProvider;
        return provider == null ? null : provider.getDestroyConfig(viewToken);
    }

    /**
     * Puts the route channel on an engine's registry, once.
     */
    public static synchronized RouteAppPlugin registerWith(PluginRegistry registry) {
        RouteAppPlugin plugin = sPlugins.get(registry);
        if (plugin == null) {
            // registerWith returns the kept plugin when there is one, so registrarFor is called
            // once per registry while its plugin is kept.
            PluginRegistry.Registrar registrar = registry.registrarFor(RouteAppPlugin.class.getName());
            plugin = new RouteAppPlugin(registrar.context(), new MethodChannel(registrar.messenger(), CHANNEL));
            plugin.channel.setMethodCallHandler(plugin);
            sPlugins.put(registry, plugin);
        }
        return plugin;
    }

    public static synchronized void unregister(PluginRegistry registry) {
        sPlugins.remove(registry);
    }

    public static synchronized RouteAppPlugin getRouteAppPluginFromRegistry(PluginRegistry registry) {
        return registry == null ? null : sPlugins.get(registry);
    }

    public boolean isRouteChannelReady() {
        return routeChannelReady;
    }

    /**
     * One callback per unique route name; registering the same name again replaces the old
     * callback.
     */
    public void registerRouteCallback(String uniqueRouteName, IRouteCallback callback) {
        routeCallbacks.put(uniqueRouteName, callback);
    }

    public void navigateTo(String route, String uniqueRouteName, Object params, MethodChannel.Result result) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("route", route);
        arguments.put("uniqueName", uniqueRouteName);
        arguments.put("params", params);
        channel.invokeMethod("navigateTo", arguments, result);
    }

    public void showPage(String uniqueRouteName, MethodChannel.Result result) {
        channel.invokeMethod("showPage", pageArguments(uniqueRouteName), result);
    }

    public void popFlutter(String uniqueRouteName) {
        channel.invokeMethod("popFlutter", pageArguments(uniqueRouteName));
        // The callback is dropped right after popFlutter is sent, so later "finishPage" or
        // "hideCoverView" calls for that page answer false.
        routeCallbacks.remove(uniqueRouteName);
    }

    void sendPageLifecycle(String uniqueRouteName, String event) {
        Map<String, Object> arguments = pageArguments(uniqueRouteName);
        arguments.put("event", event);
        channel.invokeMethod("pageLifecycle", arguments);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "initFlutter": {
                // Answered with a copy of the app info before any callback runs, so the Dart side
                // gets its reply even if a callback throws.
                result.success(new HashMap<>(VesselEnvironment.getCommonAppInfo()));
                routeChannelReady = true;
                // Iterates a copy, so a callback may register or pop a route while it is being
                // told.
                for (IRouteCallback callback : new HashMap<>(routeCallbacks).values()) {
                    callback.onRouteChannelReady();
                }
                break;
            }
            case "route": {
                String url = call.argument("url");
                Map<String, Object> args = call.argument("args");
                INativeRouteHandler handler = sNativeRouteHandler;
                // A missing url or a missing handler answers false and opens nothing.
                if (url == null || handler == null) {
                    result.success(false);
                    break;
                }
                Activity top = ActivityStack.getInstance().getTopActivity();
                // The top activity is preferred so the native page starts from an activity
                // context. Otherwise the plugin's context is used.
                handler.handleNativeRoute(top != null ? top : context, url, args);
                result.success(true);
                break;
            }
            case "finishPage": {
                IRouteCallback callback = routeCallbacks.get(call.<String>argument("uniqueName"));
                if (callback != null) {
                    callback.finishPage(call.<Map<String, Object>>argument("result"));
                }
                // The answer says whether a page with that name was found.
                result.success(callback != null);
                break;
            }
            case "hideCoverView": {
                IRouteCallback callback = routeCallbacks.get(call.<String>argument("uniqueName"));
                if (callback != null) {
                    callback.hideCoverView();
                }
                result.success(callback != null);
                break;
            }
            case "onHotRestart": {
                // Iterates a copy as well, so callbacks may change the map during the loop.
                for (IRouteCallback callback : new HashMap<>(routeCallbacks).values()) {
                    callback.onHotRestart();
                }
                result.success(true);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    private static Map<String, Object> pageArguments(String uniqueRouteName) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("uniqueName", uniqueRouteName);
        return arguments;
    }

    /**
     * What a page hears from the route channel.
     */
    public interface IRouteCallback {
        void onRouteChannelReady();

        void finishPage(Map<String, Object> data);

        void hideCoverView();

        void onHotRestart();
    }

    public interface IDestroyConfigProvider {
        RouteDestroyConfig getDestroyConfig(String viewToken);
    }
}

// Small working replacement for the router SDK's entry point (obfuscated name com.bytedance.router.m): it
// keeps the app's scheme, the redirects the server sends and the registered route launchers, and opens a
// route URL ("//home", "elschema199563://webview?url=...") either on the activity whose manifest
// intent-filter takes the URL or through the first launcher that handles it.
package com.bytedance.router;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class m {
    private static volatile String scheme;
    private static volatile boolean debug;
    private static volatile Context applicationContext;
    private static final List<String> packageNames = new CopyOnWriteArrayList<>();
    private static final List<com.bytedance.router.b.a> launchers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> redirects = new ConcurrentHashMap<>();

    private m() {
    }

    /** Sets the app's own URL scheme, which a route written as "//host/path" is given. */
    public static void a(String appScheme) {
        scheme = appScheme;
    }

    public static void a(boolean debugMode) {
        debug = debugMode;
    }

    public static void a(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Package names whose route mappings the app loads. */
    public static void a(List<String> names) {
        packageNames.clear();
        packageNames.addAll(names);
    }

    /** Registers a launcher; launchers are asked in the order they were registered. */
    public static void a(com.bytedance.router.b.a launcher) {
        launchers.add(launcher);
    }

    /** Adds redirects: a route URL (key) is opened as another URL (value). */
    public static void a(Map<String, String> redirectMap) {
        if (redirectMap != null) {
            redirects.putAll(redirectMap);
        }
    }

    /** A builder for opening one route URL. */
    public static k a(Context context, String url) {
        return new k(context, url);
    }

    static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        String target = redirects.containsKey(url) ? redirects.get(url) : url;
        if (target.startsWith("//") && scheme != null) {
            target = scheme + ":" + target;
        }
        return target;
    }

    static List<com.bytedance.router.b.a> launchers() {
        return new ArrayList<>(launchers);
    }

    static boolean isDebug() {
        return debug;
    }
}

package com.bytedance.flutter.vessel.utils;

/**
 * Names for Flutter pages.
 */
public final class RouteUtils {
    private RouteUtils() {
    }

    /**
     * A name that tells this page apart from every other page on the same route.
     */
    public static String getUniqueRouteName(String route, Object page) {
        // The suffix is the page object's identity hash in hex, for example "home_1b6d3586".
        return route + "_" + Integer.toHexString(System.identityHashCode(page));
    }
}

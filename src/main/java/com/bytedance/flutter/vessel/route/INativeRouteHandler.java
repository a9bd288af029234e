package com.bytedance.flutter.vessel.route;

import android.content.Context;

import java.util.Map;

/**
 * The host's handler for the native pages a Flutter page asks to open.
 */
public interface INativeRouteHandler {
    /**
     * The context is the top activity when there is one, else the route plugin's context.
     */
    void handleNativeRoute(Context context, String openUrl, Map<String, Object> extraArgs);
}

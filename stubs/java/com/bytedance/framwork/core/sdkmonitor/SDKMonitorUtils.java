/*
 * Stand-in for the SDK monitor's registry (not served by any registry; the names are the ones its
 * callers use): one monitor per app id, holding the header and parameter provider given at init.
 * The settings and report URLs are kept but nothing is uploaded.
 */
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SDKMonitorUtils {
    private static final Map<String, h> MONITORS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> SETTING_URLS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new ConcurrentHashMap<>();

    private SDKMonitorUtils() {
    }

    /** Sets the settings URLs of an app id. */
    public static void a(String aid, List<String> settingUrls) {
        SETTING_URLS.put(aid, settingUrls);
    }

    /** Sets the report URLs of an app id. */
    public static void b(String aid, List<String> reportUrls) {
        REPORT_URLS.put(aid, reportUrls);
    }

    /** Initialises the monitor of an app id with its header and parameter provider. */
    public static void a(Context context, String aid, JSONObject header, h.a paramsProvider) {
        h monitor = a(aid);
        monitor.header = header;
        monitor.paramsProvider = paramsProvider;
    }

    /** The monitor of an app id, made on first use. */
    public static h a(String aid) {
        h monitor = MONITORS.get(aid);
        if (monitor == null) {
            monitor = new h(aid);
            h existing = ((ConcurrentHashMap<String, h>) MONITORS).putIfAbsent(aid, monitor);
            if (existing != null) {
                monitor = existing;
            }
        }
        return monitor;
    }
}

/*
 * Stand-in for the device-security SDK's entry (not served by any registry, a device-risk engine is not
 * rebuilt): init makes one manager per app id; get finds it (null before init).
 */
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSManagerUtils {
    private static final Map<String, MSManager> managers = new ConcurrentHashMap<>();

    private MSManagerUtils() {
    }

    public static void init(Context context, MSConfig config) {
        managers.putIfAbsent(config.appId, new MSManager(config));
    }

    public static MSManager get(String appId) {
        return appId == null ? null : managers.get(appId);
    }
}

/*
 * Stand-in for the settings framework's exposure manager (not served by any registry). It
 * records which settings keys (a) and experiment vids (b) the app has read, for experiment
 * exposure. c() and b() tell the $$Impl classes that all app settings share one store (they do
 * here). d(key) tells whether a read of the key is to be reported as too early: this stand-in
 * keeps no list of such keys, so none is; d() is the uptime in milliseconds for such reports.
 */
package com.bytedance.news.common.settings.api.b;

import android.content.Context;
import android.os.SystemClock;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class a {
    private static volatile a instance;

    private final Set<String> exposedKeys = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> exposedVids = Collections.synchronizedSet(new LinkedHashSet<>());

    private a() {
    }

    public static a a(Context context) {
        if (instance == null) {
            synchronized (a.class) {
                if (instance == null) {
                    instance = new a();
                }
            }
        }
        return instance;
    }

    public static boolean b() {
        return true;
    }

    public static boolean d(String key) {
        return false;
    }

    public static long d() {
        return SystemClock.uptimeMillis();
    }

    public void a(String key) {
        exposedKeys.add(key);
    }

    public void b(String vid) {
        exposedVids.add(vid);
    }

    public boolean c() {
        return b();
    }
}

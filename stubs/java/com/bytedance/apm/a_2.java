/*
 * Stand-in for the APM SDK's entry (com.bytedance.apm, named a_2 as its callers name it; not served by
 * any registry): a plain stand-in that keeps the application and the configurations it is started
 * with; nothing is sampled or uploaded.
 */
package com.bytedance.apm;

import android.app.Application;
import android.util.Log;

import com.bytedance.apm.config.b;
import com.bytedance.apm.config.c;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private Application application;
    private b startConfig;
    private c monitorConfig;

    public static a_2 a() {
        return INSTANCE;
    }

    public synchronized void a(Application application, b config) {
        this.application = application;
        this.startConfig = config;
    }

    /** Starts the monitor with its configuration. */
    public synchronized void a(c config) {
        this.monitorConfig = config;
        Log.d("Apm", "monitor started");
    }

    /** Starts the monitor without its lifecycle parts. */
    public synchronized void b(c config) {
        this.monitorConfig = config;
        Log.d("Apm", "monitor started (lite)");
    }
}

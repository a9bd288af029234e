/*
 * Schedules runnables after a fixed delay on one shared background handler thread, turns stack
 * traces into text and passes report events to an optional callback. Every member is static, so
 * all callers share the same thread, handler, delays and callback.
 */
package com.bytedance.platform.thread.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import com.bytedance.platform.thread.ThreadHelper;

import org.json.JSONObject;

public class PoolMonitor {
    private static boolean enabled;
    private static HandlerThread monitorThread = ThreadHelper.newHandlerThread("pool-monitor");
    /**
     * Both fields are created once, when the class is initialised. Every post and remove call goes
     * through this handler, so a remove call cancels only tasks posted here.
     */
    private static Handler monitorHandler = new Handler(monitorThread.getLooper());
    private static ReportCallback callback;
    /**
     * Both delays are 10,000 ms. postMonitorTask uses the short delay and postTask the long one,
     * so a posted task runs no sooner than 10 seconds later.
     */
    private static int shortDelayMs = 10 * 1000;
    private static int longDelayMs = 10 * 1000;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void removeMonitorTask(MonitorTask task) {
        monitorHandler.removeCallbacks(task);
    }

    /**
     * Posting the same task twice queues it twice, and one removeMonitorTask call drops every
     * pending copy.
     */
    public static void postMonitorTask(MonitorTask task) {
        monitorHandler.postDelayed(task, shortDelayMs);
    }

    public static void removeTask(DelayedTask task) {
        monitorHandler.removeCallbacks(task);
    }

    public static void postTask(DelayedTask task) {
        monitorHandler.postDelayed(task, longDelayMs);
    }

    /**
     * Returns "" for null and for an empty array. Otherwise each frame is followed by a newline,
     * so two frames a and b give "a\nb\n".
     */
    public static String stackTraceToString(StackTraceElement[] stackTraceElement) {
        if (stackTraceElement == null) {
            return "";
        }

        String stackTrack = "";

        for (StackTraceElement traceElement : stackTraceElement) {
            stackTrack += traceElement.toString() + '\n';
        }
        return stackTrack;
    }

    /**
     * Events are dropped silently while no callback is set.
     */
    public static void report(String event, JSONObject params) {
        if (callback != null) {
            callback.onReport(event, params);
        }
    }

    public interface ReportCallback {
        void onReport(String event, JSONObject params);
    }

}

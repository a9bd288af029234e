package com.android.ttcjpaysdk.base;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks when the pay SDK's timed steps start, by name, so their durations can be read later.
 */
public class CJPayPerformance {
    private static final CJPayPerformance INSTANCE = new CJPayPerformance();

    /**
     * Guarded by this instance's lock.
     */
    private final Map<String, Long> startTimes = new HashMap<>();

    public static CJPayPerformance getInstance() {
        return INSTANCE;
    }

    public synchronized void markStart(String name) {
        // elapsedRealtime ignores wall-clock changes. Marking the same name again overwrites its
        // earlier start.
        startTimes.put(name, SystemClock.elapsedRealtime());
    }
}

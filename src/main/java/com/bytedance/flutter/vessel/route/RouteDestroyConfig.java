package com.bytedance.flutter.vessel.route;

/**
 * How long an engine stays after its last page is gone, in milliseconds; a negative delay keeps it for good.
 */
public class RouteDestroyConfig {
    private final long destroyDelayMillis;

    public RouteDestroyConfig(long destroyDelayMillis) {
        this.destroyDelayMillis = destroyDelayMillis;
    }

    public long getDestroyDelayMillis() {
        return destroyDelayMillis;
    }

    public boolean keepsEngine() {
        // Zero is a delay, not keeping the engine: the destroy is posted with no wait.
        return destroyDelayMillis < 0;
    }
}

/*
 * Stand-in for the event-tracker SDK's settings model (not served by any registry). platform is a bit
 * set: bit 0 opens Slardar, bit 1 opens Tea. No settings server answers here, so both stay open.
 */
package com.ss.android.ex.event.api.model;

public class EventTrackerModel {
    private int platform = 3;

    public int getPlatform() {
        return platform;
    }
}

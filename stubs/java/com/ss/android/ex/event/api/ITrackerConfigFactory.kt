/*
 * Stand-in for the event-tracker SDK's config factory interface (not served by any registry).
 */
package com.ss.android.ex.event.api

interface ITrackerConfigFactory {
    val trackerConfig: ITrackerConfig
}

/*
 * Stand-in for the event-tracker SDK's config interface (not served by any registry): sampling, the
 * Tea event prefix and which channels are open.
 */
package com.ss.android.ex.event.api

interface ITrackerConfig {
    fun isSample(event: String): Boolean

    val teaPrefiex: String

    val isSlardarOpen: Boolean

    val isTeaOpen: Boolean
}

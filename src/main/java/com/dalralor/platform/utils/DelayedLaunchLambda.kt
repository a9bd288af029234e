/*
 * Suspends for an optional delay, then runs block in the calling coroutine.
 */
package com.dalralor.platform.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.delayedLaunch(delayMills: Long?, block: suspend CoroutineScope.() -> Unit) {
    // A null delay skips waiting; delay is cancellable, so cancelling the scope here means block
    // never runs.
    delayMills?.let { delay(it) }
    block()
}

/*
 * Gives implementing objects a single release call with no arguments or result.
 */
package com.bytedance.ies.xbridge.api

interface Releasable {
    fun release()
}

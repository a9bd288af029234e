/*
 * Sets a business timestamp; TimedEvent stores it as its end time.
 */
package com.dallaren.quality.core

interface BizTsSetter {
    fun setBizTs(ts: Long)
}

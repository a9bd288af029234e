/*
 * Sets a start timestamp; implementations keep only the first positive value.
 */
package com.dallaren.quality.core

interface StartTsSetter {
    fun setStartTs(ts: Long)
}

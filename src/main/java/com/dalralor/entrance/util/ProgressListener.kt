/*
 * Callback for reporting progress as a Float value.
 */
package com.dalralor.entrance.util

interface ProgressListener {
    fun onProgress(progress: Float)
}

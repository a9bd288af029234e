package com.bytedance.ies.xbridge.log.utils

import android.util.Log

/**
 * Writes a page's log line to the host log at the level it names (0 verbose ... 4 error).
 */
object LogLevelWriter {
    @JvmStatic
    fun write(tag: String, event: String?, message: String, projectName: String, eventParams: String?, level: Int) {
        // For projectName "p", event "e", message "m" and eventParams "{x}" the text is "[p] e: m
        // {x}". An empty part is dropped together with its separator.
        val text = buildString {
            if (projectName.isNotEmpty()) append('[').append(projectName).append("] ")
            if (!event.isNullOrEmpty()) append(event).append(": ")
            append(message)
            if (!eventParams.isNullOrEmpty()) append(' ').append(eventParams)
        }
        // Any level outside 0..4 throws IllegalArgumentException instead of writing.
        when (level) {
            0 -> Log.v(tag, text)
            1 -> Log.d(tag, text)
            2 -> Log.i(tag, text)
            3 -> Log.w(tag, text)
            4 -> Log.e(tag, text)
            else -> throw IllegalArgumentException("illegal log level $level")
        }
    }
}

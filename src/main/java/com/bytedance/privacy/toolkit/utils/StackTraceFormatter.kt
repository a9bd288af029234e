/*
 * Renders a throwable's stack trace as text, one frame per line, joined by the system line
 * separator; a trace of six or fewer frames gives an empty string.
 */
package com.bytedance.privacy.toolkit.utils

object StackTraceFormatter {
    fun formatStackTrace(throwable: Throwable): String {
        val stringBuffer = StringBuffer()
        var firstFewLine = 0
        for (elem in throwable.stackTrace) {
            // the first six frames are left out
            if (firstFewLine < 6) {
                firstFewLine++
                continue
            }
            // The separator goes before every kept frame but the first, so the text has no
            // trailing newline.
            if (stringBuffer.isNotEmpty()) {
                stringBuffer.append(System.getProperty("line.separator"))
            }
            stringBuffer.append(elem.toString())
        }
        return stringBuffer.toString()
    }
}

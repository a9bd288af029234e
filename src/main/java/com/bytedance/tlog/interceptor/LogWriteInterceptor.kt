/*
 * Receives log writes; isLogDisabled reports whether logging is off.
 */
package com.bytedance.tlog.interceptor

interface LogWriteInterceptor {
    fun isLogDisabled(): Boolean
    fun write(level: Int, tag: String, msg: String?, obj: Any?)
}

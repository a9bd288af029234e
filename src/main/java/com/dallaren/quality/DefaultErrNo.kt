/*
 * Fallback ErrorInfo with code -99, used as reportError's default error.
 */
package com.dallaren.quality

enum class DefaultErrNo(private val code: Int, private val tips: String) : ErrorInfo {
    ERR_UNKNOWN(-99, "未知错误");

    override val errNo: Int get() = code
    override val errTips: String get() = tips
}

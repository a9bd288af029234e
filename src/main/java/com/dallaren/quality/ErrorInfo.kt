package com.dallaren.quality

/**
 * 错误信息：错误码与错误提示
 */
interface ErrorInfo {
    /**
     * Error code; errTips holds the prompt text that goes with it.
     */
    val errNo: Int

    val errTips: String
}

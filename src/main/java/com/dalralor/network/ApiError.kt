/*
 * Exception pairing a numeric error code with its message for failed API calls.
 */
package com.dalralor.network

/**
 * api 异常
 */
class ApiError(var errorCode: Int, var errorMsg: String) : Exception(errorMsg) {

    companion object {
        const val ERROR_UNKNOWN = -1 // 未知错误异常
    }

}

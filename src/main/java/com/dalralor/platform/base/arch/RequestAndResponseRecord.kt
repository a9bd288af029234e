package com.dalralor.platform.base.arch

/**
 * 一次请求及其回调的记录：请求体、错误回调、响应回调、附带数据和加载后回调
 */

data class RequestAndResponseRecord<T>(
    val requestBlock: suspend () -> T,
    val errorCallback: ((Throwable) -> Unit)? = null,
    val onResponse: suspend (T) -> Unit,
    val payload: Any?=null,
    val afterLoad:(suspend ()-> Unit)?=null
)

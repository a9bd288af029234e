/*
 * Generic loader contract: results for a path arrive through onSuccess or onError.
 */
package com.bytedance.ies.xelement.api

/**
 * 统一的范型接口
 */
interface ResourceLoader<T> {
    fun load(
        path: String,
        onSuccess: (T) -> Unit,
        onError: (Throwable, Boolean) -> Unit
    )
}

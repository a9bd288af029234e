/*
 * Returns the element at an index, or null outside 0 until size; for example, index 3 of a
 * three-item list gives null.
 */
package com.dalralor.foundation.c

/**
 * 集合类工具函数
 */
object ListUtils {
    @JvmStatic
    fun <T> safeGet(list: List<T>, index: Int): T? = list.safeGet(index)
}

fun <T> List<T>.safeGet(index: Int): T? {
    return if (index in indices) {
        this[index]
    } else {
        null
    }
}

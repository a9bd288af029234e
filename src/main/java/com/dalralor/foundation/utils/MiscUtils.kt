/*
 * Small helpers: reading the first clipboard item as text, running a block with its Exception
 * swallowed or passed to a handler, lock-free lazy delegates and a last-occurrence string replace.
 * MiscUtils re-exposes several of them as Java static methods.
 */
package com.dalralor.foundation.utils

import android.content.ClipboardManager
import android.content.Context
import kotlin.LazyThreadSafetyMode

object MiscUtils {
    @JvmStatic
    fun getClipboardText(): String = com.dalralor.foundation.utils.getClipboardText()

    @JvmStatic
    fun runSafely(block: () -> Unit) = com.dalralor.foundation.utils.runSafely(block)

    @JvmStatic
    fun runSafelyWithHandler(block: () -> Unit, handler: (Exception) -> Unit) =
        com.dalralor.foundation.utils.runSafelyWithHandler(block, handler)

    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazyNone(initializer)
}

/**
 * 从剪贴板获取内容
 */
fun getClipboardText(): String {
    val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    if (clipboard != null) {
        // Any Throwable from the clipboard service is swallowed, so every failure path ends in the
        // empty string below.
        try {
            if (clipboard.hasPrimaryClip()) {
                val clipData = clipboard.primaryClip ?: return ""
                if (clipData.itemCount == 0) {
                    return ""
                }
                return clipData.getItemAt(0).text.toString()
            }
        } catch (e: Throwable) {
        }
    }
    return ""
}

/**
 * 安全执行代码块，捕获异常
 */
fun runSafely(block: () -> Unit) {
    // Catches Exception only; Errors such as OutOfMemoryError still propagate to the caller.
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 安全执行代码块，捕获异常并通过handler处理
 */
fun runSafelyWithHandler(block: () -> Unit, handler: (Exception) -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        handler(e)
    }
}

fun <T> lazyNone(initializer: () -> T): Lazy<T> {
    // NONE takes no lock, so the first read must not race across threads; createLazy and
    // unsafeLazy make this same call.
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}

fun <T> createLazy(initializer: () -> T): Lazy<T> = lazyNone(initializer)

fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazyNone(initializer)

/**
 * 替换字符串中最后一次出现的 oldValue
 */

fun String.replaceLast(oldValue: String, newValue: String, ignoreCase: Boolean): String {
    // Example: "a-b-c".replaceLast("-", "+", false) finds index 3 and returns "a-b+c"; with
    // ignoreCase false an empty oldValue matches at the end, so newValue is appended.
    val index = this.lastIndexOf(oldValue, ignoreCase = ignoreCase)
    return if (index >= 0) {
        this.replaceRange(index, index + oldValue.length, newValue).toString()
    } else {
        this
    }
}

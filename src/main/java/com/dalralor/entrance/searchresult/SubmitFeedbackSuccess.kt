/*
 * Invokes an optional success callback, and does nothing when the callback is null.
 */
package com.dalralor.entrance.searchresult

fun invokeSuccessCallback(success: (() -> Unit)?) {
    success?.invoke()
}

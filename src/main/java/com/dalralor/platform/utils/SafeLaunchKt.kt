/*
 * Launches coroutines whose uncaught failures go to a callback passed by the caller. safeLaunch
 * wraps the callback in a SafeLaunchExceptionHandler, adds it to the launch context and starts the
 * coroutine; the handler only forwards the exception to the callback. Each checks PatchProxy first
 * and returns early when it reports isSupported.
 */
package com.dalralor.platform.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun CoroutineScope.safeLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    exceptionHandler: (Throwable) -> Unit = EmptyExceptionHandler,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    val result = PatchProxy.proxy(arrayOf(this, context, exceptionHandler, block), null, changeQuickRedirect, true, 7604)
    if (result.isSupported) {
        // The proxy's result must be a Job, or this cast throws.
        return result.result as Job
    }
    // The handler is the right-hand operand of plus, so it replaces any CoroutineExceptionHandler
    // already in context. ATOMIC means the coroutine cannot be cancelled before it starts running.
    return launch(context + SafeLaunchExceptionHandler(exceptionHandler), CoroutineStart.ATOMIC, block)
}

private class SafeLaunchExceptionHandler(private val exceptionHandler: (Throwable) -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (PatchProxy.proxy(arrayOf(context, exception), this, changeQuickRedirect, false, 7593).isSupported) {
            return
        }
        // A CoroutineExceptionHandler only sees failures that this coroutine itself must handle,
        // such as in a root or supervisor child; otherwise they go to the parent.
        exceptionHandler.invoke(exception)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Recognizes one kind of crash: a CronetIOException whose stack trace passes through a class whose
 * name contains ElInterceptor. The callback a() hands both arguments to isCronetCrash, logs a hint
 * through Logger.a when it matches, and returns the match result to its caller. Each method first
 * calls PatchProxy with the shared patchRedirect field, and when isSupported is set it returns
 * that result instead.
 */
package com.dalralor.secondparty.crash

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.platform.godzilla.common.Logger
import com.bytedance.platform.godzilla.plugin.c

class CronetIoExceptionPlugin : c() {

    /**
     * The returned string also serves as the first argument to Logger.a in a().
     */
    override fun b(): String {
        return "CronetIOException"
    }

    override fun c(): Boolean {
        return true
    }

    override fun a(
        thread: Thread?,
        ex: Throwable?
    ): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(thread, ex), this, patchRedirect, false, 8525)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        val isCronetCrash = isCronetCrash(thread, ex)
        if (isCronetCrash) {
            Logger.a(b(), "Hint CronetIOException case ,fix it.")
        }
        return isCronetCrash
    }

    // Matches a CronetIOException whose stack trace passes through an ElInterceptor class.
    private fun isCronetCrash(thread: Thread?, ex: Throwable?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(thread, ex), this, patchRedirect, false, 8526)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        val stackTrace = ex?.stackTrace
        // A null exception, a null stack trace or any other exception type gives false before the
        // scan starts.
        if (stackTrace == null || ex !is CronetIOException) {
            return false
        }
        for (stackTraceElement in stackTrace) {
            // contains is a substring test, so any package or class name holding ElInterceptor
            // matches, and the first matching frame ends the loop.
            if (stackTraceElement.className.contains("ElInterceptor")) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Both methods pass this field to PatchProxy and are told apart only by their ids, 8525
         * and 8526.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

}

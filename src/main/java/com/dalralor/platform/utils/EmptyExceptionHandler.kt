/*
 * A do-nothing exception callback, used as safeLaunch's default handler.
 */
package com.dalralor.platform.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal object EmptyExceptionHandler : (Throwable) -> Unit {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(e: Throwable) {
        // Past this check the body is empty, so the exception is dropped.
        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false, 7594).isSupported) {
            return
        }
    }
}

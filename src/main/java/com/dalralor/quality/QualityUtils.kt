/*
 * Derives a source label for quality events from a Context, unless the proxy supplies one.
 */
package com.dalralor.quality

import android.app.Activity
import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun Context.qualityFrom(): String? {
    val proxy = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 8020)
    if (proxy.isSupported) {
        return proxy.result as String?
    }
    return if (this is Activity) {
        val data = intent.data
        val host = data?.host
        val path = data?.path
        if (!host.isNullOrEmpty() && !path.isNullOrEmpty()) {
            "//$host$path"
        } else {
            javaClass.simpleName
        }
    } else {
        null
    }
}

/*
 * Extension that opens a URL through an ACTION_VIEW intent started from the receiving Context. It
 * logs any failure instead of throwing it.
 */
@file:JvmName("BrowserLauncher")

package com.dalralor.platform.web.b

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.agilelogger.ALog

fun Context.openSystemBrowser(url: String) {
    if (PatchProxy.proxy(arrayOf<Any>(this, url), null, changeQuickRedirect, true, 7856).isSupported) return
    // Any Throwable, for example when no app handles the parsed URI, is logged under the
    // BrowserUtil tag rather than rethrown.
    try {
        val parseUrl = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, parseUrl)
        startActivity(intent)
    } catch (e: Throwable) {
        ALog.e("BrowserUtil", e)
    }
}

@JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

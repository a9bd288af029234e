/*
 * Builds the four cancellation endpoint URLs from the host in the shared config. The host and
 * project mode are read again on every access, so later config changes show up.
 */
package com.dalralor.account.cancel

import com.ss.android.account.TTAccountInit

object CancelUrls {
    private val host: String
        get() = TTAccountInit.getConfig().host()

    private fun buildUrl(path: String): String {
        return if (TTAccountInit.getProjectMode()?.a() == true) {
            "http://$host$path"
        } else {
            "https://$host$path"
        }
    }

    val userCheckUrl: String
        get() = buildUrl("/passport/cancel/user_check/")

    val confirmUrl: String
        get() = buildUrl("/passport/cancel/confirm/")

    val checkUrl: String
        get() = buildUrl("/passport/cancel/check/")

    val loginUrl: String
        get() = buildUrl("/passport/cancel/login/")
}

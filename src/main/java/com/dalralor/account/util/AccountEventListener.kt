/*
 * Routes account events to AccountManager: it refreshes when field a is 0 and b is true, and it
 * logs out when a is 1 or 2.
 */
package com.dalralor.account.util

import com.bytedance.sdk.account.api.a_2
import com.bytedance.sdk.account.api.b_2

object AccountEventListener : b_2 {
    override fun onReceiveAccountEvent(event: a_2) {
        if (event.a == 0 && event.b) {
            AccountManager.refreshAccount()
        }
        if (event.a == 1) {
            AccountManager.onLogout()
        }
        if (event.a == 2) {
            AccountManager.onLogout()
        }
    }
}

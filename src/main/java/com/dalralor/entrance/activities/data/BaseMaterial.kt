/*
 * Holds the id, name and expiry that activity materials share, and decides whether a material is
 * still live by comparing its expiry with the clock. The name setter and isActive first call
 * PatchProxy, and a supported result replaces their normal body.
 */
package com.dalralor.entrance.activities.data

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

//基本资源属性
open class BaseMaterial {
    var id: Int = 0

    var name: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 913).isSupported) {
                return
            }
            field = value
        }
    var expirationTime: Long = 0L

    fun isActive(): Boolean {

        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 912)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // expirationTime is read as epoch seconds. With expirationTime 1000 and a clock of 999_500
        // ms, 999 < 1000 gives true. The default 0 never counts as active.
        return expirationTime > System.currentTimeMillis() / 1000
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

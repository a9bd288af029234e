/*
 * Pairs an optional Runnable with a delay and gives the pair value semantics. Two instances are
 * equal when both the delay and the action match, and hashCode and toString are built from the
 * same two fields. Each override first asks PatchProxy.proxy whether to take over; if it does, the
 * method returns the proxy's result cast to its own return type.
 */
package com.dalralor.platform.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.getIntRes
import com.dalralor.service.R

/**
 * 登录拦截待执行的动作
 */

class LoginPendingAction(
    val notifyDelay: Long = getIntRes(R.integer.activity_anim_duration).toLong(),
    val action: Runnable? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val PatchProxy_result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 6541)
        if (PatchProxy_result.isSupported) {
            return PatchProxy_result.result as Boolean
        }
        if (this === other) return true

        if (other !is LoginPendingAction) return false

        if (notifyDelay != other.notifyDelay) return false
        // Actions are compared with their own equals, and two null actions count as equal.
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        val PatchProxy_result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 6540)
        if (PatchProxy_result.isSupported) {
            return PatchProxy_result.result as Int
        }
        var result = notifyDelay.hashCode()
        // Standard 31-multiplier combine in which a null action adds 0; for example, delay 300
        // with no action gives 300L.hashCode(), which is 300.
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val PatchProxy_result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 6542)
        if (PatchProxy_result.isSupported) {
            return PatchProxy_result.result as String
        }
        return "LoginPendingAction(notifyDelay=$notifyDelay, action=$action)"
    }
}

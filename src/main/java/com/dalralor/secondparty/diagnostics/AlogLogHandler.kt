/*
 * Forwards Logger calls to ALog once AlogInitTask registers it: the a and b overrides are dropped
 * unless enabled is true, while c through f always call the super method first and then write to
 * ALog whatever enabled is. The a(priority) override returns true for every priority.
 */
package com.dalralor.secondparty.diagnostics

import com.bytedance.common.utility.Logger
import com.ss.android.agilelogger.ALog

class AlogLogHandler constructor(private val enabled: Boolean) :
    Logger.b() {

    override fun a(tag: String?, msg: String?) {
        if (!enabled) {
            return
        }
        if (msg != null) {
            ALog.v(tag, msg)
        }
    }

    override fun b(tag: String?, msg: String?) {
        if (!enabled) {
            return
        }
        if (msg != null) {
            ALog.d(tag, msg)
        }
    }

    override fun c(tag: String?, msg: String?) {
        super.c(tag, msg)
        ALog.i(tag, msg)
    }

    /**
     * d and f both map to ALog.e, and e maps to ALog.w.
     */
    override fun d(tag: String?, msg: String?) {
        super.d(tag, msg)
        ALog.e(tag, msg)
    }

    override fun e(tag: String?, msg: String?) {
        super.e(tag, msg)
        ALog.w(tag, msg)
    }

    override fun f(tag: String?, msg: String?) {
        super.f(tag, msg)
        ALog.e(tag, msg)
    }

    /**
     * Unlike the two-argument form, msg reaches ALog without a null check and throwable is not
     * passed on.
     */
    override fun a(tag: String?, msg: String?, throwable: Throwable?) {
        if (!enabled) {
            return
        }
        ALog.v(tag, msg)
    }

    override fun b(tag: String?, msg: String?, throwable: Throwable?) {
        if (!enabled) {
            return
        }
        ALog.d(tag, msg)
    }

    override fun d(tag: String?, msg: String?, throwable: Throwable?) {
        super.d(tag, msg, throwable)
        ALog.e(tag, msg, throwable)
    }

    override fun e(tag: String?, msg: String?, throwable: Throwable?) {
        super.e(tag, msg, throwable)
        ALog.w(tag, msg, throwable)
    }

    override fun a(priority: Int): Boolean {
        return true
    }
}

/*
 * Forwards every log call unchanged to the IELLogServices instance taken from Services, so callers
 * can use one fixed object.
 */
package com.dalralor.platform.services

/**
 * 日志服务代理
 */
object LogDelegate : IELLogServices {
    /**
     * Resolved once, when the object is first accessed; later changes in what Services returns are
     * not seen.
     */
    private val delegate: IELLogServices = Services.getELLogServices()

    override fun d(tag: String, msg: String?) {
        delegate.d(tag, msg)
    }

    override fun e(tag: String, msg: String?) {
        delegate.e(tag, msg)
    }

    override fun e(tag: String, msg: String?, tr: Throwable?) {
        delegate.e(tag, msg, tr)
    }

    override fun i(tag: String, msg: String?) {
        delegate.i(tag, msg)
    }

    override fun w(tag: String, msg: String?) {
        delegate.w(tag, msg)
    }

    override fun w(tag: String, msg: String?, tr: Throwable?) {
        delegate.w(tag, msg, tr)
    }

}

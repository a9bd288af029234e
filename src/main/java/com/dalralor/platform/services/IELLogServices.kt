package com.dalralor.platform.services

import com.bytedance.news.common.service.manager.IService

/**
 * 日志服务
 */
interface IELLogServices : IService {
    /**
     * Levels d, i, w and e; the message and throwable may be null.
     */
    fun d(tag: String, msg: String?)

    fun e(tag: String, msg: String?)

    fun e(tag: String, msg: String?, tr: Throwable?)

    fun i(tag: String, msg: String?)

    fun w(tag: String, msg: String?)

    fun w(tag: String, msg: String?, tr: Throwable?)
}

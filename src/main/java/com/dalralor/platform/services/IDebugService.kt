/*
 * Declares debug and environment hooks: setup calls, an optional network interceptor, header
 * injection into a map the caller supplies, and read-only environment values.
 */
package com.dalralor.platform.services

import com.bytedance.news.common.service.manager.IService

interface IDebugService : IService {

    fun initDebug()

    fun initCalidge()

    val networkInterceptor: com.bytedance.retrofit2.b.a?

    fun enableWebviewWhiteList():Boolean

    fun addRpcHeaders(headers:MutableMap<String, String> )

    val inputHeaderJson:String

    val isPPEMode:Boolean

    val isBoeMode:Boolean

    val praiseStatus:Boolean

    val tTEnv:String
}

/*
 * Kotlin shortcut so callers write Foo::class.getService(), forwarding the Java class to
 * ServiceManager.getService.
 */
package com.bytedance.news.common.service.manager.extensions

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.reflect.KClass

inline fun <T : IService> KClass<T>.getService() : T {
    return ServiceManager.getService(this.java)
}

/*
 * Extension helpers that fetch one service, or all services, of type T from ServiceManager. The
 * Class or KClass receiver itself is never read, and T alone picks the service. JvmName fixes the
 * Java facade class name as ExtentionKt.
 */
@file:JvmName("ExtentionKt")

package com.ss.android.ugc.aweme.framework.services

import kotlin.reflect.KClass

inline fun <reified T> Class<T>.getService(): T = ServiceManager.get().getService(T::class.java)

inline fun <reified T> Class<T>.getServices(): Set<T> = ServiceManager.get().getServices(T::class.java)

inline fun <reified T : Any> KClass<T>.getService(): T = ServiceManager.get().getService(T::class.java)

inline fun <reified T : Any> KClass<T>.getServices(): Set<T> = ServiceManager.get().getServices(T::class.java)

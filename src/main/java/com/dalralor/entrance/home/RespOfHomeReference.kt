/*
 * Exposes HomeState.respOfHome as a property reference with one shared INSTANCE. Its get casts the
 * receiver to HomeState and reads the field.
 */
package com.dalralor.entrance.home

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1

internal class RespOfHomeReference : PropertyReference1Impl(
    HomeState::class.java,
    "respOfHome",
    "getRespOfHome()Lcom/dalralor/xxy/model/nano/RespOfHome;",
    0
) {

    override fun get(receiver: Any?): Any? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(receiver), this, changeQuickRedirect, false, 1452)
        if (proxy.isSupported) {
            return proxy.result
        }
        // A null receiver, or one that is not a HomeState, makes the cast throw.
        return (receiver as HomeState).respOfHome
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val INSTANCE: KProperty1<*, *> = RespOfHomeReference()
    }
}

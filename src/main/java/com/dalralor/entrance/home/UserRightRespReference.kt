/*
 * Exposes HomeState.userRightResp as a property reference with one shared INSTANCE. Its get casts
 * the receiver to HomeState and returns the field.
 */
package com.dalralor.entrance.home

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty1

internal class UserRightRespReference : PropertyReference1Impl(
    HomeState::class.java,
    "userRightResp",
    "getUserRightResp()Lcom/dalralor/xxy/model/nano/RespOfGetUserRight;",
    0
) {

    override fun get(receiver: Any?): Any? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(receiver), this, changeQuickRedirect, false, 1460)
        if (proxy.isSupported) {
            return proxy.result
        }
        // A null receiver, or one that is not a HomeState, makes the cast throw.
        return (receiver as HomeState).userRightResp
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val INSTANCE: KProperty1<*, *> = UserRightRespReference()
    }
}

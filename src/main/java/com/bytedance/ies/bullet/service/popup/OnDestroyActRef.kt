/*
 * Exposes a BulletPopUpFragment's act property as a mutable property reference. get reads act from
 * the receiver fragment, and set casts the value to a nullable Activity and writes it back.
 */
package com.bytedance.ies.bullet.service.popup

import android.app.Activity
import kotlin.jvm.internal.MutablePropertyReference0Impl

class OnDestroyActRef(receiver: BulletPopUpFragment) :
    MutablePropertyReference0Impl(receiver, BulletPopUpFragment::class.java, "act", "getAct()Landroid/app/Activity;", 0) {

    override fun get(): Any? {
        return (this.receiver as BulletPopUpFragment).act
    }

    override fun set(str: Any?) {
        (this.receiver as BulletPopUpFragment).act = str as Activity?

    }
}

/*
 * Exposes a BulletPopUpFragment's config property as a mutable property reference. get reads it
 * from the receiver, and set casts the value to a non-null BulletPopUpConfig, so a null value
 * fails the cast.
 */
package com.bytedance.ies.bullet.service.popup

import kotlin.jvm.internal.MutablePropertyReference0Impl

class OnDestroyConfigRef(receiver: BulletPopUpFragment) :
    MutablePropertyReference0Impl(receiver, BulletPopUpFragment::class.java, "config", "getConfig()Lcom/bytedance/ies/bullet/service/popup/BulletPopUpConfig;", 0) {

    override fun get(): Any? {
        return (this.receiver as BulletPopUpFragment).config
    }

    override fun set(bulletPopUpConfig: Any?) {
        (this.receiver as BulletPopUpFragment).config = bulletPopUpConfig as BulletPopUpConfig

    }
}

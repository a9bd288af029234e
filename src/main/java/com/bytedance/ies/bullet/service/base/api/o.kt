package com.bytedance.ies.bullet.service.base.api

/** The services a host reaches under its business id, with what it shares with the kits. */
interface o {
    val bid: String
    val contextHolder: m

    /**
     * The lookup is by exact interface; null when nothing is bound for it.
     */
    fun <T : BulletApi> getService(clazz: Class<T>): T?
}

package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.BulletApi
import com.bytedance.ies.bullet.service.base.api.Loggable

/**
 * A Bullet service that reaches the other services through ServiceCenter.
 */
abstract class BaseBulletService : BulletApi, Loggable {
    /**
     * This is the same default business id as the core settings until set.
     */
    var appId: String = "default_bid"

    fun <T : BulletApi> provideService(clazz: Class<T>): T? = ServiceCenter.instance().get(clazz)
}

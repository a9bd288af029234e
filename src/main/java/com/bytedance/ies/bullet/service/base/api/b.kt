package com.bytedance.ies.bullet.service.base.api

import com.bytedance.ies.bullet.service.base.impl.ServiceCenter

/** The services bound for the app (ServiceCenter), reached under [bid]. */
class b(override val bid: String, override val contextHolder: m) : o {
    /**
     * Services are process-wide: bid does not select among them.
     */
    override fun <T : BulletApi> getService(clazz: Class<T>): T? = ServiceCenter.instance().get(clazz)
}

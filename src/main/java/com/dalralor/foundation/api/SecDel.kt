/*
 * Forwards needShowPrivacy to the SecApi implementation fetched once from ServiceManager,
 * returning its nullable answer unchanged.
 */
package com.dalralor.foundation.api

import com.bytedance.news.common.service.manager.ServiceManager

object SecDel : SecApi {

    private val delegate: SecApi = ServiceManager.getService(SecApi::class.java)

    override fun needShowPrivacy(): Boolean? {
        return delegate.needShowPrivacy()
    }
}

/*
 * Mirrors the type 1 message dot held by RedDotMessageHandler. Its cleared state comes from that
 * dot, and each update to that dot's LiveData re-posts this object to its own LiveData. Its empty
 * cache key keeps it out of the cache.
 */
package com.dalralor.platform.reddot

import androidx.lifecycle.MutableLiveData

class AggregateRedDot : BaseRedDot() {
    private val redDotLiveData: MutableLiveData<AggregateRedDot> by lazy { MutableLiveData() }
    override val isStatusCleared: Boolean
        get() = msgRedDot?.isStatusCleared ?: false

    private val msgRedDot: MyMsgRedDot?

    override fun getLiveData(): MutableLiveData<out BaseRedDot> {
        return redDotLiveData
    }

    override fun getCacheKey(): String {
        return ""
    }

    init {
        msgRedDot = RedDotMessageHandler.getInstance()?.getHandler(1)
        msgRedDot?.getLiveData()?.observeForever {
            notifyObservers()
        }
    }
}

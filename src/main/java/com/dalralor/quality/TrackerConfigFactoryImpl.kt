/*
 * Hands out the ITrackerConfig that TrackerManagerImpl uses. Unless the proxy answers,
 * trackerConfig goes through getConfig to one lazily created BaseTrackerConfig subclass, so every
 * call returns the same instance.
 */
package com.dalralor.quality

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.ex.event.api.ITrackerConfig
import com.ss.android.ex.event.api.ITrackerConfigFactory

/**
 * 追踪配置工厂实现
 */
object TrackerConfigFactoryImpl : ITrackerConfigFactory {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override val trackerConfig: ITrackerConfig
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8024)
            return if (proxy.isSupported) proxy.result as ITrackerConfig else getConfig()
        }

    private val configLazy by lazy {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8022)
        // Differs from the base only by an empty Tea prefix and by sampling every event unless its
        // own proxy answers. The Slardar and Tea switches still come from the inherited tracker
        // model bits.
        if (proxy.isSupported) proxy.result as BaseTrackerConfig else object : BaseTrackerConfig() {
            override val teaPrefiex: String
                get() = ""

            override fun isSample(event: String): Boolean {
                val proxy = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 8021)
                return if (proxy.isSupported) proxy.result as Boolean else true
            }
        }
    }

    private fun getConfig(): ITrackerConfig {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8023)
        return if (proxy.isSupported) proxy.result as ITrackerConfig else configLazy
    }
}

/*
 * Supplies tracking configuration: whether an event is sampled, which prefix Tea event names get,
 * and whether Slardar and Tea reporting are on. Every member first asks PatchProxy and returns its
 * result when isSupported is true. Otherwise the two switches read bits of one EventTrackerModel,
 * which is reached through getTrackerModel, then resolveTrackerModel, then a lazy value.
 */
package com.dalralor.quality

import com.bytedance.apm.internal.ApmDelegate
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.ex.event.api.ITrackerConfig
import com.ss.android.ex.event.api.model.EventTrackerModel

/**
 * 基础追踪配置。
 *
 * 告诉业务"是否打开Slardar上报"、“是否打开Tea上报”能力，
 * 采样通过 ApmDelegate 判断。
 */
open class BaseTrackerConfig : ITrackerConfig {

    /**
     * Built once per instance on first access; by default it is a fresh EventTrackerModel.
     */
    private val trackerModelLazy = lazy {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8000)
        if (proxy.isSupported) proxy.result as EventTrackerModel else EventTrackerModel()
    }

    final fun getTrackerModel(): EventTrackerModel {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8002)
        return if (proxy.isSupported) proxy.result as EventTrackerModel else resolveTrackerModel()
    }

    /**
     * The sampling decision for the given event name is taken from ApmDelegate.
     */
    override fun isSample(event: String): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 8001)
        return if (proxy.isSupported) proxy.result as Boolean else ApmDelegate.a().b(event)
    }

    /**
     * TrackerManagerImpl prepends this to Tea event names, so service foo goes out as rd_foo.
     */
    override val teaPrefiex: String
        get() = "rd_"

    override val isSlardarOpen: Boolean
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8003)
            // Tests bit value 1 of platform: platform 3 turns on both reporters, 2 turns on only
            // Tea, and 1 turns on only Slardar.
            return if (proxy.isSupported) proxy.result as Boolean else getTrackerModel().platform and 1 != 0
        }

    override val isTeaOpen: Boolean
        get() {
            val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8005)
            return if (proxy.isSupported) proxy.result as Boolean else getTrackerModel().platform and 2 != 0
        }

    private fun resolveTrackerModel(): EventTrackerModel {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8004)
        return if (proxy.isSupported) proxy.result as EventTrackerModel else trackerModelLazy.value
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

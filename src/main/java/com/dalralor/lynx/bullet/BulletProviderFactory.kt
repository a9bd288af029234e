/*
 * Answers each provider method either with the inherited result or with one of this package's
 * objects. b builds its bridge method list through BridgeMethodRegistry. g, h, i and j return a
 * new LynxDeviceInfoProvider, LynxDefaultProvider, WebDefaultFactory or WebDefaultProvider on
 * every call. The companion's getOsVersion is also used by LynxDeviceInfoProvider for its
 * osVersion entry.
 */
package com.dalralor.lynx.bullet

import android.os.Build
import com.bytedance.ies.bullet.core.kit.bridge.IBridgeMethod
import com.dalralor.lynx.host.registry.BridgeMethodRegistry

class BulletProviderFactory(
    private val providerFactory: com.bytedance.ies.bullet.core.b.a.b? = null
) : com.bytedance.ies.bullet.base.c, com.bytedance.ies.bullet.kit.lynx.a.d, com.bytedance.ies.bullet.kit.web.a.f {

    companion object {
        /**
         * Returns Build.VERSION.RELEASE cut to at most 10 characters, so a 12-character release
         * string keeps its first 10. Any exception gives an empty string instead.
         */
        fun getOsVersion(): String {
            return try {
                val v: String = Build.VERSION.RELEASE
                if (v.length > 10) v.substring(0, 10) else v
            } catch (e: Exception) {
                ""
            }
        }
    }

    /**
     * Returns the inherited implementation unchanged, as c, d, e and f also do.
     */
    override fun a(providerFactory: com.bytedance.ies.bullet.core.b.a.b): MutableList<com.bytedance.ies.bullet.core.kit.bridge.l> {
        return super.a(providerFactory)
    }


    override fun b(providerFactory: com.bytedance.ies.bullet.core.b.a.b): MutableList<IBridgeMethod> {
        // Passes the given providerFactory to the registry, which builds the returned list.
        return BridgeMethodRegistry.createBridgeMethods(providerFactory)
    }

    override fun c(providerFactory: com.bytedance.ies.bullet.core.b.a.b): MutableList<com.bytedance.ies.bullet.core.kit.bridge.n> {
        return super.c(providerFactory)
    }

    override fun d(providerFactory: com.bytedance.ies.bullet.core.b.a.b): com.bytedance.ies.bullet.core.b.b.a<com.bytedance.ies.bullet.core.kit.bridge.b> {
        return super.d(providerFactory)
    }

    override fun e(providerFactory: com.bytedance.ies.bullet.core.b.a.b): com.bytedance.ies.bullet.ui.common.a.c {
        return super.e(providerFactory)
    }

    override fun f(providerFactory: com.bytedance.ies.bullet.core.b.a.b): MutableList<com.bytedance.ies.bullet.service.schema.param.core.n> {
        return super.f(providerFactory)
    }

    override fun g(providerFactory: com.bytedance.ies.bullet.core.b.a.b): com.bytedance.ies.bullet.kit.lynx.e {
        return LynxDeviceInfoProvider()
    }

    override fun h(providerFactory: com.bytedance.ies.bullet.core.b.a.b): com.bytedance.ies.bullet.kit.lynx.c_2 {
        return LynxDefaultProvider()
    }

    override fun i(providerFactory: com.bytedance.ies.bullet.core.b.a.b): com.bytedance.ies.bullet.kit.web.f {
        return WebDefaultFactory()
    }

    override fun j(providerFactory: com.bytedance.ies.bullet.core.b.a.b): com.bytedance.ies.bullet.kit.web.d {
        return WebDefaultProvider()
    }

}

/*
 * Opens and closes pages for bridge calls. Each override first passes its arguments to
 * PatchProxy.proxy along with the shared changeQuickRedirect field and its own numeric key. When
 * the result reports isSupported, that result is returned and the rest of the body is skipped.
 * Otherwise, openSchema parses the schema string as a Uri and hands it to the BulletOpener held by
 * ServiceCenter. closeView finishes the Activity resolved from the bridge context. The two handler
 * providers return the IHostRouterDepend defaults.
 */
package com.dalralor.lynx.host.depend

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.base.runtime.depend.IHostRouterDepend
import com.bytedance.ies.xbridge.base.runtime.depend.RouteOpenHandler
import com.bytedance.ies.xbridge.model.context.BridgeContext

class LynxRouterDepend : IHostRouterDepend {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun openSchema(bridgeContext: BridgeContext?, schema: String, extraParams: Map<String, Any>, platformType: XBridgePlatformType, hostContext: Context?): Boolean {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(bridgeContext, schema, extraParams, platformType, hostContext), this, LynxRouterDepend.Companion.changeQuickRedirect, false, 5651);
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean
        // Only hostContext and schema are used. Without a host Context nothing can be opened, so
        // false is returned. If ServiceCenter holds no BulletOpener, the ?. call yields null and
        // the elvis turns it into false.
        if (hostContext != null) {
            val bulletOpener = ServiceCenter.instance().get(BulletOpener::class.java)
            return bulletOpener?.open(hostContext, Uri.parse(schema)) ?: false
        }
        return false
    }

    override fun closeView(bridgeContext: BridgeContext?, type: XBridgePlatformType, param: String?, animated: Boolean): Boolean {
        // The patch proxy receives booleans as bytes
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(bridgeContext, type, param, (if (animated) 1 else 0).toByte()), this, LynxRouterDepend.Companion.changeQuickRedirect, false, 5653);
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean
        (bridgeContext?.resolve(Context::class.java) as? Activity)?.apply {
            finish()
            return true
        }
        return false
    }

    override fun provideRouteOpenExceptionHandler(bridgeContext: BridgeContext?): RouteOpenHandler? {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(bridgeContext), this, LynxRouterDepend.Companion.changeQuickRedirect, false, 5652);
        if (proxyResult.isSupported)
            return proxyResult.result as RouteOpenHandler?
        return super.provideRouteOpenExceptionHandler(bridgeContext)
    }

    override fun provideRouteOpenHandlerList(bridgeContext: BridgeContext?): List<RouteOpenHandler> {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(bridgeContext), this, LynxRouterDepend.Companion.changeQuickRedirect, false, 5654);
        if (proxyResult.isSupported)
            return proxyResult.result as List<RouteOpenHandler>
        return super.provideRouteOpenHandlerList(bridgeContext)
    }
}

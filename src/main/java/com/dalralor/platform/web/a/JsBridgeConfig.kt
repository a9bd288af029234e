/*
 * Subclass of c_2 that supplies a BridgeConfig from a() and hands the bridge modules to JsBridge.a
 * from c(). Both overrides first ask the hotfix PatchProxy, keyed by the shared
 * changeQuickRedirect field and a per-method number. Each one skips its own body when the proxy
 * reports the call as supported.
 */
package com.dalralor.platform.web.a

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.bytebridge.base.c_2
import com.bytedance.sdk.bytebridge.base.model.BridgeConfig
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.dalralor.foundation.AppUtils
import com.dalralor.platform.web.jsbridge.bridgemodule.AppBridgeModule
import com.dalralor.platform.web.jsbridge.bridgemodule.ClipboardBridge
import com.dalralor.platform.web.jsbridge.bridgemodule.DeviceInfoBridge
import com.dalralor.platform.web.jsbridge.bridgemodule.NavigationBridge
import com.dalralor.platform.web.jsbridge.bridgemodule.NetworkBridgeModule
import com.dalralor.platform.web.jsbridge.bridgemodule.StorageBridge
import com.dalralor.platform.web.jsbridge.bridgemodule.ViewBridgeModule

class JsBridgeConfig : c_2() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * @return Bridge's original configuration information
     */
    override fun a(): BridgeConfig {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7700)
        // A supported patch result replaces the built config, and it is cast to BridgeConfig, so
        // it must hold one.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as BridgeConfig
        }
        // Starts from BridgeConfig.a(), adds the app helper's bridge option and extra option, sets
        // two true flags and finishes with a().
        return BridgeConfig.a()
            .a(AppUtils.getAppHelper().getBridgeOption())
            .a(AppUtils.getAppHelper().getBridgeExtraOption())
            .b(true)
            .c(true)
            .a()
    }

    /**
     * Registers the bridge modules.
     */
    override fun c() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7701).isSupported) {
            return
        }
        // Each call to c() creates seven new module instances and passes them one by one in this
        // fixed order.
        JsBridge.a(AppBridgeModule())
        JsBridge.a(ClipboardBridge())
        JsBridge.a(DeviceInfoBridge())
        JsBridge.a(StorageBridge())
        JsBridge.a(NavigationBridge())
        JsBridge.a(NetworkBridgeModule())
        JsBridge.a(ViewBridgeModule())
    }
}

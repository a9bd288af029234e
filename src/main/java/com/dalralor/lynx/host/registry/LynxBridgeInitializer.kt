package com.dalralor.lynx.host.registry

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xbridge.a_2
import com.bytedance.ies.xbridge.network.bridge.XRequestMethod
import com.bytedance.ies.xbridge.system.bridge.XCheckPermissionMethod
import com.bytedance.ies.xbridge.system.bridge.XVibrateMethod
import com.bytedance.ies.xbridge.ui.bridge.XConfigureStatusBarMethod
import com.dalralor.lynx.bullet.BulletConfig
import com.dalralor.lynx.host.depend.HostContextDepend
import com.dalralor.lynx.host.depend.HostFrameworkDepend
import com.dalralor.lynx.host.depend.HostLogDepend
import com.dalralor.lynx.host.depend.HostOpenDepend
import com.dalralor.lynx.host.depend.LynxRouterDepend
import com.dalralor.lynx.host.depend.LynxStyleUIDepend
import com.dalralor.lynx.host.depend.LynxUserDepend

/**
 * Sets up the host depends and the bridge method classes. The null check in registerDepends keeps
 * the setup to the first call.
 */
object LynxBridgeInitializer {
    
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
    @JvmStatic
    fun registerDepends() {
        // This is a static-style proxy call: no instance is passed and the flag is true, unlike
        // the instance methods in the depend classes.
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 5665);
        
        if (proxyResult.isSupported) {
            return
        }
        
        // Host depends and methods are only set up once
        if (com.bytedance.ies.xbridge.base.runtime.depend.b.a() == null) {
            // Each depend is passed into the chain in this order before l() ends it. The network
            // depend is taken from BulletConfig rather than created here.
            com.bytedance.ies.xbridge.base.runtime.depend.b.b()
                .a(HostContextDepend())
                .a(LynxUserDepend())
                .a(LynxRouterDepend())
                .a(HostOpenDepend())
                .a(LynxStyleUIDepend())
                .a(HostFrameworkDepend())
                .a(HostLogDepend())
                .a(BulletConfig.instance.hostNetworkDepend)
                .l()
            
            // Must be assigned before registerMethods runs. Otherwise the lynxConfig classes at
            // the end of registerMethods are skipped.
            methodProvider = BulletConfig.instance.lynxConfig
            registerMethods()
        }
    }
    
    /**
     * Null until registerDepends assigns it. A direct registerMethods call before that registers
     * only the built-in classes.
     */
    private var methodProvider: BridgeMethodProvider? = null
    
    @JvmStatic
    fun registerMethods() {
        // As in registerDepends, a supported proxy result skips every registration below.
        val registerMethodsResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 5666);
        
        if (registerMethodsResult.isSupported) {
            return
        }
        
        // The two development classes are registered only when isDebug() is true.
        if (com.dalralor.foundation.AppUtils.getAppHelper().isDebug()) {
            a_2.a(com.bytedance.ies.xbridge.development.b.a::class.java)
            a_2.a(com.bytedance.ies.xbridge.development.b.b::class.java)
        }
        
        // The built-in classes below are registered on every call, grouped by package.
        a_2.a(com.bytedance.ies.xbridge.framework.b.a::class.java)
        a_2.a(com.bytedance.ies.xbridge.framework.b.b::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.info.b.a::class.java)
        a_2.a(com.bytedance.ies.xbridge.info.b.b::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.network.bridge.a::class.java)
        a_2.a(XRequestMethod::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.account.b.a::class.java)
        a_2.a(com.bytedance.ies.xbridge.account.b.b::class.java)
        a_2.a(com.bytedance.ies.xbridge.account.b.d::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.route.b.b::class.java)
        a_2.a(com.bytedance.ies.xbridge.route.b.a::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.storage.b.d::class.java)
        a_2.a(com.bytedance.ies.xbridge.storage.b.b::class.java)
        a_2.a(com.bytedance.ies.xbridge.storage.b.c::class.java)
        a_2.a(com.bytedance.ies.xbridge.storage.b.a::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.log.b.c::class.java)
        a_2.a(com.bytedance.ies.xbridge.log.b.a::class.java)
        a_2.a(com.bytedance.ies.xbridge.log.b.e::class.java)
        a_2.a(com.bytedance.ies.xbridge.log.b.b::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.system.bridge.a::class.java)
        a_2.a(XCheckPermissionMethod::class.java)
        a_2.a(com.bytedance.ies.xbridge.system.bridge.b::class.java)
        a_2.a(com.bytedance.ies.xbridge.system.bridge.d::class.java)
        a_2.a(XVibrateMethod::class.java)
        a_2.a(com.bytedance.ies.xbridge.system.bridge.e::class.java)
        a_2.a(com.bytedance.ies.xbridge.system.bridge.c::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.ui.bridge.c::class.java)
        a_2.a(com.bytedance.ies.xbridge.ui.bridge.a::class.java)
        a_2.a(com.bytedance.ies.xbridge.ui.bridge.e::class.java)
        a_2.a(com.bytedance.ies.xbridge.ui.bridge.d::class.java)
        a_2.a(com.bytedance.ies.xbridge.ui.bridge.b::class.java)
        a_2.a(XConfigureStatusBarMethod::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.open.b.a::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.media.b.a::class.java)
        a_2.a(com.bytedance.ies.xbridge.media.b.b::class.java)
        a_2.a(com.bytedance.ies.xbridge.media.b.c::class.java)
        
        a_2.a(com.bytedance.ies.xbridge.event.b.b::class.java)
        a_2.a(com.bytedance.ies.xbridge.event.b.c::class.java)
        a_2.a(com.bytedance.ies.xbridge.event.b.a::class.java)
        
        // Provider classes go last, after all built-in ones. A null provider or a null array adds
        // nothing.
        methodProvider?.getBridgeMethodClasses()?.forEach { methodClass ->
            a_2.a(methodClass)
        }
    }
}

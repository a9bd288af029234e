/*
 * Sets up the process-wide XBridge environment. registerDepends installs a default DependProvider
 * holding this module's host depends and then registers the bridge methods. registerMethods
 * registers debug-only methods when the app helper reports a debug build, then a fixed set of
 * built-in classes, and finally any classes from the BridgeMethodProvider kept in methodProvider.
 * That field is set from BulletConfig.lynxConfig inside registerDepends just before
 * registerMethods runs. A direct call to registerMethods before registerDepends therefore adds
 * none of the provider's classes. Both entry points consult PatchProxy.proxy first and return
 * early when it reports isSupported.
 */
package com.dalralor.lynx.host.registry

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.account.impl.LoginMethod
import com.bytedance.ies.xbridge.account.impl.LogoutMethod
import com.bytedance.ies.xbridge.account.impl.UserInfoMethod
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.development.impl.DebugInfoMethod
import com.bytedance.ies.xbridge.development.impl.MethodListMethod
import com.bytedance.ies.xbridge.event.impl.SendEventMethod
import com.bytedance.ies.xbridge.event.impl.SendEventWithFallbackMethod
import com.bytedance.ies.xbridge.event.impl.SendWebEventMethod
import com.bytedance.ies.xbridge.framework.impl.ContainerIdMethod
import com.bytedance.ies.xbridge.framework.impl.MethodInvoker
import com.bytedance.ies.xbridge.info.impl.XAppInfoMethod
import com.bytedance.ies.xbridge.info.impl.XSettingsMethod
import com.bytedance.ies.xbridge.log.impl.ReportADLogMethod
import com.bytedance.ies.xbridge.log.impl.ReportALogMethod
import com.bytedance.ies.xbridge.log.impl.ReportEventV3Method
import com.bytedance.ies.xbridge.log.impl.ReportMonitorLogMethod
import com.bytedance.ies.xbridge.network.bridge.XRequestMethod
import com.bytedance.ies.xbridge.network.impl.XApiParamsMethod
import com.bytedance.ies.xbridge.route.impl.CloseMethod
import com.bytedance.ies.xbridge.route.impl.OpenMethod
import com.bytedance.ies.xbridge.system.bridge.XAllowCaptureScreenMethod
import com.bytedance.ies.xbridge.system.bridge.XCheckPermissionMethod
import com.bytedance.ies.xbridge.system.bridge.XMakePhoneCallMethod
import com.bytedance.ies.xbridge.system.bridge.XSendSmsMethod
import com.bytedance.ies.xbridge.system.bridge.XVibrateMethod
import com.bytedance.ies.xbridge.storage.impl.GetStorageItem
import com.bytedance.ies.xbridge.storage.impl.RemoveStorageItem
import com.bytedance.ies.xbridge.storage.impl.SetStorageItem
import com.bytedance.ies.xbridge.storage.impl.StorageInfoMethod
import com.bytedance.ies.xbridge.ui.bridge.XConfigureStatusBarMethod
import com.bytedance.ies.xbridge.ui.bridge.XShowActionSheetMethod
import com.bytedance.ies.xbridge.ui.bridge.XShowModalMethod
import com.dalralor.lynx.bullet.BulletConfig
import com.dalralor.lynx.host.depend.HostContextDepend
import com.dalralor.lynx.host.depend.HostFrameworkDepend
import com.dalralor.lynx.host.depend.HostLogDepend
import com.dalralor.lynx.host.depend.LynxRouterDepend
import com.dalralor.lynx.host.depend.LynxStyleUIDepend
import com.dalralor.lynx.host.depend.LynxUserDepend

object LynxBridgeInitializer {
    
    /**
     * Both proxy calls here pass null as the receiver, while the depend classes' instance methods
     * pass this.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
    @JvmStatic
    fun registerDepends() {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 5665);
        
        if (proxyResult.isSupported) {
            return
        }
        
        // Host depends and methods are only set up once
        if (DependProvider.getDefault() == null) {
            // Each depend takes its place in the default provider. The network depend is taken
            // from BulletConfig rather than created here.
            DependProvider.setDefault(DependProvider().apply {
                // The guard reads the current default provider, so if anything installs a
                // DependProvider first, this whole block is skipped, method registration included.
                hostContextDepend = HostContextDepend()
                hostUserDepend = LynxUserDepend()
                hostRouterDepend = LynxRouterDepend()
                hostStyleUIDepend = LynxStyleUIDepend()
                hostFrameworkDepend = HostFrameworkDepend()
                hostLogDepend = HostLogDepend()
                // Whatever BulletConfig.hostNetworkDepend holds at the moment this block runs is
                // what gets assigned.
                hostNetworkDepend = BulletConfig.hostNetworkDepend
            })
            
            // Must be assigned before registerMethods, which reads it at its end, so that the
            // provider's classes are registered in the same pass.
            methodProvider = BulletConfig.lynxConfig
            // Only runs on the pass that installs the default provider. Later registerDepends
            // calls, such as the one from BridgeMethodRegistry.collectMethodClasses, do not reach
            // it.
            registerMethods()
        }
    }
    
    /**
     * Holds the provider whose classes registerMethods adds last. It stays null until
     * registerDepends assigns it, and while it is null no extra classes are registered.
     */
    private var methodProvider: BridgeMethodProvider? = null
    
    @JvmStatic
    fun registerMethods() {
        val registerMethodsResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 5666);
        
        if (registerMethodsResult.isSupported) {
            return
        }
        
        // Debug-only methods are registered first, and only when the app helper reports a debug
        // build.
        if (com.dalralor.foundation.AppUtils.getAppHelper().isDebug()) {
            XBridge.registerMethod(DebugInfoMethod::class.java)
            XBridge.registerMethod(MethodListMethod::class.java)
        }
        
        // The built-in classes below are registered on every call, grouped by package. The first
        // commit also names one class of the open package and three of the media package, held
        // nowhere and not registered.
        XBridge.registerMethod(ContainerIdMethod::class.java)
        XBridge.registerMethod(MethodInvoker::class.java)
        
        XBridge.registerMethod(XAppInfoMethod::class.java)
        XBridge.registerMethod(XSettingsMethod::class.java)
        
        XBridge.registerMethod(XRequestMethod::class.java)
        XBridge.registerMethod(XApiParamsMethod::class.java)
        
        XBridge.registerMethod(LoginMethod::class.java)
        XBridge.registerMethod(LogoutMethod::class.java)
        XBridge.registerMethod(UserInfoMethod::class.java)
        
        XBridge.registerMethod(OpenMethod::class.java)
        XBridge.registerMethod(CloseMethod::class.java)
        
        XBridge.registerMethod(SetStorageItem::class.java)
        XBridge.registerMethod(GetStorageItem::class.java)
        XBridge.registerMethod(RemoveStorageItem::class.java)
        XBridge.registerMethod(StorageInfoMethod::class.java)
        
        XBridge.registerMethod(ReportADLogMethod::class.java)
        XBridge.registerMethod(ReportALogMethod::class.java)
        XBridge.registerMethod(ReportEventV3Method::class.java)
        XBridge.registerMethod(ReportMonitorLogMethod::class.java)
        
        XBridge.registerMethod(XCheckPermissionMethod::class.java)
        XBridge.registerMethod(XVibrateMethod::class.java)
        XBridge.registerMethod(XAllowCaptureScreenMethod::class.java)
        XBridge.registerMethod(XMakePhoneCallMethod::class.java)
        XBridge.registerMethod(XSendSmsMethod::class.java)
        
        XBridge.registerMethod(XShowModalMethod::class.java)
        XBridge.registerMethod(XShowActionSheetMethod::class.java)
        XBridge.registerMethod(XConfigureStatusBarMethod::class.java)
        
        XBridge.registerMethod(SendWebEventMethod::class.java)
        XBridge.registerMethod(SendEventWithFallbackMethod::class.java)
        XBridge.registerMethod(SendEventMethod::class.java)
        
        // The provider's classes go last, after the built-ins. A null provider or a null array
        // from getBridgeMethodClasses adds nothing. No namespace is given here, unlike the
        // BulletDemo registration in BridgeMethodRegistry.
        methodProvider?.getBridgeMethodClasses()?.forEach { methodClass ->
            XBridge.registerMethod(methodClass)
        }
    }
}

/*
 * Builds, as an IBridgeMethod.Provider, the list of bridge methods for a ContextProviderFactory.
 * createBridgeMethods starts with a RequestBridgeMethod and appends what registerBridgeMethods
 * returns. That in turn calls collectMethodClasses, which runs
 * LynxBridgeInitializer.registerDepends before XBridge's ALL-platform method map is read, so the
 * default depends and built-in classes exist by then. Each of the three steps first consults
 * PatchProxy.proxy and returns its result when it is supported.
 */
package com.dalralor.lynx.host.registry

import android.content.Context
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.context.BridgeContext
import com.dalralor.lynx.host.bridge.FetchBridgeMethod
import com.dalralor.lynx.host.bridge.RequestBridgeMethod

object BridgeMethodRegistry : IBridgeMethod.Provider {
    
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
    override fun createBridgeMethods(providerFactory: ContextProviderFactory): List<IBridgeMethod> {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(providerFactory), this, changeQuickRedirect, false, 5662);
        
        if (proxyResult.isSupported) {
            return proxyResult.result as List<IBridgeMethod>
        }
        
        // RequestBridgeMethod goes first, ahead of the XBridge-backed methods, and is added as an
        // instance rather than through XBridge registration.
        val methods = mutableListOf<IBridgeMethod>()
        methods.add(RequestBridgeMethod())
        
        val xBridgeMethods = registerBridgeMethods(providerFactory)
        methods.addAll(xBridgeMethods)
        
        return methods
    }
    
    private fun registerBridgeMethods(providerFactory: ContextProviderFactory): List<IBridgeMethod> {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(providerFactory), this, changeQuickRedirect, false, 5664);
        
        if (proxyResult.isSupported) {
            return proxyResult.result as List<IBridgeMethod>
        }
        
        // Every collected class is registered again under the BulletDemo namespace, including
        // FetchBridgeMethod and the classes already in the global map.
        val types = collectMethodClasses()
        
        for (methodClass in types) {
            XBridge.registerMethod(methodClass, namespace = "BulletDemo")
        }
        
        // The new BridgeContext carries the factory's Context and the factory itself, so code
        // given this context can resolve either service by class.
        val bridgeContext = BridgeContext()
        
        bridgeContext.registerService(Context::class.java, providerFactory.provideInstance(Context::class.java))
        bridgeContext.registerService(ContextProviderFactory::class.java, providerFactory)
        
        // The namespace string passed here matches the one used for registration above, and the
        // call's result is returned as-is.
        return com.bytedance.ies.xbridge.platform.bullet.a.a(bridgeContext, providerFactory, listOf(com.bytedance.ies.xbridge.platform.lynx.b()), "BulletDemo")
    }
    
    private fun collectMethodClasses(): List<Class<out XBridgeMethod>> {
        val proxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5663);
        
        if (proxyResult.isSupported) {
            return proxyResult.result as List<Class<out XBridgeMethod>>
        }
        
        LynxBridgeInitializer.registerDepends()
        
        val types = mutableListOf<Class<out XBridgeMethod>>()
        types.add(FetchBridgeMethod::class.java)
        
        // If getMethodMap returns null, only FetchBridgeMethod is returned. The map's keys are
        // dropped and only its classes are kept, so a class that appears under two keys is added
        // twice.
        val platformMap = XBridge.getMethodMap(XBridgePlatformType.ALL)
        platformMap?.values?.let { types.addAll(it) }
        
        return types
    }
}

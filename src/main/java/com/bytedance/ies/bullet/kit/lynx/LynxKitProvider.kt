/*
 * Supplies the optional Lynx hooks for a kit: lifecycle listener, template and resource loaders,
 * monitor and data processor. Each one is built from the given context provider factory, and every
 * getter's result is nullable.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.KitProvider
import com.bytedance.ies.bullet.kit.lynx.provider.LynxDataProcessor
import com.bytedance.ies.bullet.kit.lynx.provider.LynxLoader
import com.bytedance.ies.bullet.kit.lynx.provider.LynxMonitor

interface LynxKitProvider : KitProvider {
    /**
     * Returns null from all five getters, so a subclass overrides only the hooks it supplies.
     */
    abstract class LynxKitProviderAdapter : LynxKitProvider {
        override fun getLifecycleListener(providerFactory: ContextProviderFactory): LynxLifecycleListener? {
            return null
        }

        /**
         * Template and resource loaders share the LynxLoader type, so one implementation can serve
         * both.
         */
        override fun getTemplateLoader(providerFactory: ContextProviderFactory): LynxLoader? {
            return null
        }

        override fun getResourceLoader(providerFactory: ContextProviderFactory): LynxLoader? {
            return null
        }

        override fun getMonitor(providerFactory: ContextProviderFactory): LynxMonitor? {
            return null
        }

        override fun getDataProcessor(providerFactory: ContextProviderFactory): LynxDataProcessor? {
            return null
        }
    }

    fun getLifecycleListener(providerFactory: ContextProviderFactory): LynxLifecycleListener?

    fun getTemplateLoader(providerFactory: ContextProviderFactory): LynxLoader?

    fun getResourceLoader(providerFactory: ContextProviderFactory): LynxLoader?

    fun getMonitor(providerFactory: ContextProviderFactory): LynxMonitor?

    fun getDataProcessor(providerFactory: ContextProviderFactory): LynxDataProcessor?
}

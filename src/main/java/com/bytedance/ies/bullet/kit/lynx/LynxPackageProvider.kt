/*
 * Package provider that can add Lynx parameters for a host; the default returns null, so
 * overriding is optional.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.PackageProvider

interface LynxPackageProvider : PackageProvider {
    fun createLynxParams(instance: KitHost, providerFactory: ContextProviderFactory): Map<String, Any>? {
        return null
    }
}

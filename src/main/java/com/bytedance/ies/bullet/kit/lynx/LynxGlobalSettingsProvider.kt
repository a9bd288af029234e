/*
 * Builds Lynx global settings from a context provider factory; LynxKitApi falls back to default
 * settings when this returns null.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.GlobalSettingsProvider

interface LynxGlobalSettingsProvider : GlobalSettingsProvider {
    fun createSettings(providerFactory: ContextProviderFactory): LynxGlobalSettings?
}

package com.bytedance.ies.bullet.core.kit

import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType

/**
 * The base of a kit (Lynx, web, ...): the packages, kit providers, hosts and global settings it
 * works with, and the kit type it opens schemas of.
 */
abstract class BaseKitApi<P : PackageProvider, K : KitProvider, U, G : GlobalSettingsProvider> {
    /**
     * Each kit names the one schema kit type it opens.
     */
    abstract fun getKitType(): BulletKitType
}

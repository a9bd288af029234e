/*
 * Hook that adjusts a BulletContainer.Builder using the global config.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.a.BulletGlobalConfig

interface BuilderConfigurator {
    fun configure(builder: BulletContainer.Builder, config: BulletGlobalConfig)
}

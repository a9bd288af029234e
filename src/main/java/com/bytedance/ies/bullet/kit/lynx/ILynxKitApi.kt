/*
 * Base for Lynx kit APIs: fixes the kit type to LYNX, binds the Lynx provider types, and makes
 * subclasses report whether Lynx is initialized and what its init error was.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.kit.BaseKitApi
import com.bytedance.ies.bullet.service.base.api.Loggable
import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType

abstract class ILynxKitApi<U : KitHost> : BaseKitApi<LynxPackageProvider, LynxKitProvider, U, LynxGlobalSettingsProvider>(),
        Loggable {
    override fun getKitType(): BulletKitType = BulletKitType.LYNX

    abstract fun getHasLynxInited(): Boolean

    abstract fun getLynxInitError(): Throwable?
}

/*
 * Adapts a built BaseBullet to BulletDelegate by returning it as the session provider.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.BulletDelegate
import com.bytedance.ies.bullet.core.BulletSession

class BuilderBundleProvider(val bundle: BaseBullet) : BulletDelegate {
    override fun getSessionProvider(): BulletSession.SessionProvider {
        return bundle
    }

}

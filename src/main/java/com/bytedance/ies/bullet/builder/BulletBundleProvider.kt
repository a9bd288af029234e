/*
 * Exposes a built BaseBullet to DelegateRegistry as a BulletDelegate whose session provider is the
 * bundle itself.
 */
package com.bytedance.ies.bullet.builder

import com.bytedance.ies.bullet.base.BaseBullet
import com.bytedance.ies.bullet.core.BulletDelegate
import com.bytedance.ies.bullet.core.BulletSession

class BulletBundleProvider(val bundle: BaseBullet) : BulletDelegate {
    override fun getSessionProvider(): BulletSession.SessionProvider {
        return bundle
    }

}

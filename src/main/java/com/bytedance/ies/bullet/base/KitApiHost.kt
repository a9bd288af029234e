/*
 * Self-typed builder contract: S lets enableKitApi return the concrete builder for chaining, and
 * optional defaults to false.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.BulletSession

interface KitApiHost : BulletSession.SessionProvider {
    interface KitEnabledBuilder<S : KitEnabledBuilder<out S, out T>, T : KitApiHost> {
        fun enableKitApi(kitClass: Class<*>, optional: Boolean = false): S
    }
}

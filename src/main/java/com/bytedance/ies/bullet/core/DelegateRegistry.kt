/*
 * Process-wide map from bid to BulletDelegate, backed by a ConcurrentHashMap so several threads
 * can register and look up.
 */
package com.bytedance.ies.bullet.core

import java.util.concurrent.ConcurrentHashMap

object DelegateRegistry {

    private val delegates = ConcurrentHashMap<String, BulletDelegate>()

    fun registerDelegate(bid: String, delegate: BulletDelegate) {
        // Registering an existing bid replaces its delegate.
        delegates[bid] = delegate
    }

    fun getDelegate(bid: String): BulletDelegate? {
        return delegates[bid]
    }

    /**
     * Reads the entry registered under "default_bid".
     */
    val defaultDelegate: BulletDelegate?
        get() = delegates["default_bid"]
}

/*
 * Lets a registered party hand out a session provider, or null.
 */
package com.bytedance.ies.bullet.core

interface BulletDelegate {

    fun getSessionProvider(): BulletSession.SessionProvider?
}

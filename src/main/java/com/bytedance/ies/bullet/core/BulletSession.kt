/*
 * Declares a session that is itself a BulletKit and also manages other kits through addKit and
 * removeKit. load reports its outcome through callbacks rather than a return value: onSuccess
 * receives the kit instance, a Uri and a flag, and onFailure receives the error. SessionProvider
 * hands a session out, and SessionListener is told when one is ready.
 */
package com.bytedance.ies.bullet.core

import android.net.Uri
import com.bytedance.ies.bullet.core.b.a.ContextProvider
import com.bytedance.ies.bullet.core.kit.BulletKit
import com.bytedance.ies.bullet.core.kit.BulletRequest
import com.bytedance.ies.bullet.core.kit.KitInstance
import com.bytedance.ies.bullet.core.kit.SessionParams

interface BulletSession : BulletKit {
    /**
     * fallbackUrls lists alternative URLs, and contextProviderFactory may be passed as null.
     */
    fun load(
            request: BulletRequest,
            params: SessionParams,
            uri: Uri,
            fallbackUrls: List<String>,
            contextProviderFactory: ContextProvider?,
            onSuccess: (KitInstance, Uri, Boolean) -> Unit,
            onFailure: (Throwable) -> Unit
    )

    fun addKit(kit: com.bytedance.ies.bullet.core.kit.BulletKit)

    fun removeKit(kit: com.bytedance.ies.bullet.core.kit.BulletKit)

    fun getContextProvider(): ContextProvider

    interface SessionProvider {

        /**
         * Get session.
         * @return BulletSession
         */
        fun getSession(): BulletSession
    }

    interface SessionListener {
        /**
         * Receives the provider rather than the session, so the listener must call getSession on
         * it to get the session.
         */
        fun onSessionReady(sessionProvider: SessionProvider)
    }
}

package com.bytedance.ies.bullet.ui.common

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.bridge.BridgeEntry
import com.zenlafen.tasm.LynxView

/**
 * The view a Bullet page shows in: bound to a container, it loads a bullet schema through it and
 * shows the kit's view once loaded.
 */
class BulletContainerView(context: Context) : FrameLayout(context) {
    /**
     * Set by a(container); until it is set, a(uri, ...) returns without loading anything.
     */
    private var container: com.bytedance.ies.bullet.core.d.b? = null

    /** The kit's view of the last load that succeeded. */
    var kitView: LynxView? = null
        private set

    /** The failure of the last load, null once a load succeeds. */
    var loadError: Throwable? = null
        private set

    /** Sends [event] to the loaded page; before the page loads it is dropped. */
    fun sendEvent(event: BridgeEntry) {
        kitView?.sendGlobalEvent(event.key, event.value)
    }

    fun a(container: com.bytedance.ies.bullet.core.d.b) {
        this.container = container
    }

    /**
     * Loads [uri] through the bound container and registers it with [providerFactory], what the
     * caller shares with the page; the page's params travel in the uri, so [bundle] is not read.
     * Without a container nothing loads; without [providerFactory] the page gets one of its own.
     */
    fun a(uri: Uri, bundle: Bundle?, providerFactory: ContextProviderFactory?, listener: ((Throwable?) -> Unit)?) {
        // With no bound container, no listener is called either.
        val container = container ?: return
        // A fresh factory still carries this view's context, so the page can resolve a Context
        // without a caller-supplied factory.
        val providers = providerFactory ?: ContextProviderFactory().apply {
            registerHolder(Context::class.java, context)
        }
        // The uri is registered on either path, including into a factory the caller shares.
        providers.registerHolder(Uri::class.java, uri)
        container.load(context, uri, providers, { view ->
            removeAllViews()
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            kitView = view
            // Cleared only on success, so a failed reload leaves it set.
            loadError = null
            listener?.invoke(null)
        }, { error ->
            loadError = error
            listener?.invoke(error)
        })
    }
}

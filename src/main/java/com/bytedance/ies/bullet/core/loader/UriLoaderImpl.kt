/*
 * Loads a Bullet URI through a kit registry tied to a session. onSessionReady adds the registry to
 * the session, load parses the URI's schema params and passes the inner URI and package tags to
 * the session, and release detaches the registry again. load must not run before onSessionReady,
 * because it reads the lateinit session.
 */
package com.bytedance.ies.bullet.core.loader

import android.net.Uri
import com.bytedance.ies.bullet.core.BulletSession
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.KitApi
import com.bytedance.ies.bullet.core.kit.KitApiRegistry
import com.bytedance.ies.bullet.core.kit.KitApiRegistryImpl
import com.bytedance.ies.bullet.core.kit.KitInstanceApi
import com.bytedance.ies.bullet.core.kit.SessionInfo
import com.bytedance.ies.bullet.service.schema.param.SchemaParams
import com.bytedance.ies.bullet.service.schema.param.core.ParamsList
import com.bytedance.ies.bullet.service.schema.param.core.ParamsSink

class UriLoaderImpl : UriLoader {

    /**
     * Owned by this loader; getKit looks kits up here, and the registry sits in the session only
     * between onSessionReady and release.
     */
    private val kitApi: KitApiRegistry = KitApiRegistryImpl()
    private lateinit var core: BulletSession
    override var uriString: String = ""

    override fun <T : KitApi<*, *, *, *>> getKit(clazz: Class<out T>): KitInstanceApi? {
        return kitApi.getKit(clazz)
    }

    override fun release() {
        // Covers release being called before any session was ready, when reading core would throw.
        if (::core.isInitialized) {
            core.removeKit(kitApi)
        }
        kitApi.release()
    }

    override fun onSessionReady(coreProvider: BulletSession.SessionProvider) {
        core = coreProvider.getSession().also {
            it.addKit(kitApi)
        }
    }
    
    override fun load(
            uri: Uri,
            providerFactory: ContextProviderFactory,
            resolve: (instance: KitInstanceApi, result: Uri, isSync: Boolean) -> Unit,
            reject: (throwable: Throwable) -> Unit
    ) {
        providerFactory.registerHolder(
            ParamsSink::class.java,
            ParamsList()
        )
        val params = SchemaParams().also { it.parse(Uri::class.java, uri, null) }
        val uriFromParams: Uri? = params.uri.value
        if (uriFromParams != null) {
            // A null package list becomes empty and blank tags are dropped, so ["a", " ", "b"]
            // yields ["a", "b"].
            val tags = (params.packages.value as List<String>?)?.mapNotNull { tag ->
                if (tag.isBlank()) null else tag
            } ?: emptyList()
            core.load(
                kitApi,
                SessionInfo(uriString),
                uriFromParams,
                tags,
                providerFactory,
                resolve,
                reject
            )
        } else {
            // With no inner URI only reject runs, and the session is never asked to load.
            reject(IllegalStateException("bullet uri parse failed $uri"))
        }
    }
}

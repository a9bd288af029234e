package com.bytedance.ies.bullet.core.context.provider

import android.net.Uri
import com.bytedance.ies.bullet.service.base.UriListener
import java.util.concurrent.ConcurrentHashMap

/**
 * The instances one container load shares, by their class: the schema being opened, its params
 * sink, the listener told about the uri.
 */
class ContextProviderFactory {
    private val holders = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Null unregisters the class, as ConcurrentHashMap holds no null values; a new instance
     * replaces the old one.
     */
    fun <T> registerHolder(clazz: Class<T>, instance: T?) {
        if (instance == null) {
            holders.remove(clazz)
        } else {
            holders[clazz] = instance as Any
        }
    }

    @Suppress("unchecked_cast")
    fun <T> provideInstance(clazz: Class<T>): T? = holders[clazz] as T?

    fun applyFromSchema(uri: Uri) {
        // The Uri is registered before the listener runs, so onUriChanged can already read the new
        // one.
        registerHolder(Uri::class.java, uri)
        provideInstance(UriListener::class.java)?.onUriChanged(uri)
    }

    fun callOpenUriCallback(uri: Uri, specifiedUri: Uri, success: Boolean) {
        provideInstance(UriListener::class.java)?.onUriConverted(uri, specifiedUri, success)
    }
}

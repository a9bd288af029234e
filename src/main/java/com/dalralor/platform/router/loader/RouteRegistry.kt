/*
 * Keeps one shared map from route keys to strings. init fills it from the mapping object, and
 * loadPlugins adds package mappings on top, replacing equal keys.
 */
package com.dalralor.platform.router.loader

import android.net.Uri
import com.dalralor.platform.router.mapping.merge.`RouteFragment$$Mapping`

object RouteRegistry {
    private val mapping = `RouteFragment$$Mapping`()
    private val routes = hashMapOf<String, String>()

    fun init() {
        mapping.init(routes)
    }

    fun loadPlugins(pluginPkgNames: List<String>) {
        routes.putAll(MappingLoader.getInstance().loadMappings(pluginPkgNames))
    }

    fun hasRoute(route: String): Boolean = routes.containsKey(route)

    fun getRoute(route: String): String? = routes[route]

    fun canOpenUrl(openUrl: String): Boolean {
        if (openUrl.isEmpty()) return false
        val uri = Uri.parse(openUrl)
        return hasRoute("//${uri.host}${uri.path}")
    }
}

package com.bytedance.ies.xbridge

import java.util.concurrent.ConcurrentHashMap

/**
 * The registry of bridge methods: method classes by name, per platform type and namespace
 * ("DEFAULT" unless a container names its own).
 */
object XBridge {
    const val DEFAULT_NAMESPACE = "DEFAULT"

    /**
     * Namespace, then platform type, then method name to class. The concurrent maps let
     * registration and lookup run on different threads.
     */
    private val registry = ConcurrentHashMap<String, ConcurrentHashMap<XBridgePlatformType, MutableMap<String, Class<out XBridgeMethod>>>>()

    /**
     * Registers [clazz] under the name its instance reports; a method registered for ALL is found
     * from every platform type.
     */
    @JvmStatic
    @JvmOverloads
    fun registerMethod(clazz: Class<out XBridgeMethod>, type: XBridgePlatformType = XBridgePlatformType.ALL, namespace: String = DEFAULT_NAMESPACE) {
        // The class is instantiated once just to read its name, so it needs a public no-arg
        // constructor. A later class with the same name, type and namespace replaces the earlier
        // one.
        val name = clazz.newInstance().name
        val byType = registry.getOrPut(namespace) { ConcurrentHashMap() }
        byType.getOrPut(type) { ConcurrentHashMap() }[name] = clazz
    }

    /**
     * The methods a caller of [type] can reach in [namespace]: those registered for it and for ALL;
     * null when none is registered.
     */
    @JvmStatic
    @JvmOverloads
    fun getMethodMap(type: XBridgePlatformType, namespace: String = DEFAULT_NAMESPACE): Map<String, Class<out XBridgeMethod>>? {
        val byType = registry[namespace] ?: return null
        val result = LinkedHashMap<String, Class<out XBridgeMethod>>()
        // ALL methods go in first, so a method registered for the caller's own type overrides an
        // ALL method of the same name.
        byType[XBridgePlatformType.ALL]?.let { result.putAll(it) }
        // Asking for ALL itself gives only the methods registered for ALL.
        if (type != XBridgePlatformType.ALL) {
            byType[type]?.let { result.putAll(it) }
        }
        // An empty result gives null, the same as an unknown namespace.
        return if (result.isEmpty()) null else result
    }
}

package com.bytedance.ies.xbridge

/**
 * The container a bridge call comes from; methods are registered per type, ALL meaning every one.
 */
enum class XBridgePlatformType {
    NONE,
    WEB,
    LYNX,
    RN,
    /**
     * Registering under ALL makes a method reachable from every type in getMethodMap.
     */
    ALL
}

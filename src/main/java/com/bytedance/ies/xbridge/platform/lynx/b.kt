package com.bytedance.ies.xbridge.platform.lynx

import com.bytedance.ies.xbridge.XBridgePlatformType

/**
 * The Lynx platform: bridge methods registered for Lynx (and for every platform) are offered to
 * Lynx pages, and called with the Lynx platform type.
 */
class b {
    /**
     * Always LYNX. a reads this to choose which registered methods to offer.
     */
    val platformType: XBridgePlatformType = XBridgePlatformType.LYNX
}

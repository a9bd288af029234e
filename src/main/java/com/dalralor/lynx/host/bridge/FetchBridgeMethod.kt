package com.dalralor.lynx.host.bridge

import com.bytedance.ies.xbridge.network.bridge.XRequestMethod

/**
 * fetch: a Lynx page's HTTP request, sent through the host's network depend as x.request sends it.
 */
class FetchBridgeMethod : XRequestMethod() {
    /**
     * Only the name differs from x.request; the request handling is inherited.
     */
    override val name: String = "fetch"
}

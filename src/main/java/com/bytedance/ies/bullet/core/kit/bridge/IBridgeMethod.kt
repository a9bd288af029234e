package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import org.json.JSONObject

/**
 * A bridge method a Bullet page calls by name with its params; it answers once through the
 * callback with a result holding code, msg and data.
 */
interface IBridgeMethod {
    val name: String

    val access: Access

    /**
     * The callback's result goes to the page unchanged, so it must hold code, msg and data itself.
     */
    fun handle(params: JSONObject, callback: ICallback)

    enum class Access {
        PUBLIC,
        PROTECT,
        PRIVATE,
        SECURE
    }

    interface ICallback {
        fun onComplete(result: JSONObject)
    }

    /** Registered on a container: gives each page it loads its bridge methods. */
    interface Provider {
        fun createBridgeMethods(providerFactory: ContextProviderFactory): List<IBridgeMethod>
    }
}

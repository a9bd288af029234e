package com.bytedance.ies.xbridge.base.runtime.depend

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.context.BridgeContext

/**
 * The host's router: opens a schema and closes the current view for bridge methods. The handlers a
 * host may add around opening default to none.
 */
interface IHostRouterDepend {
    fun openSchema(bridgeContext: BridgeContext?, schema: String, extraParams: Map<String, Any>,
                   platformType: XBridgePlatformType, hostContext: Context?): Boolean

    fun closeView(bridgeContext: BridgeContext?, type: XBridgePlatformType, param: String?, animated: Boolean): Boolean

    /**
     * Defaults to null, meaning no exception handler; the list below defaults to empty.
     */
    fun provideRouteOpenExceptionHandler(bridgeContext: BridgeContext?): RouteOpenHandler? = null

    fun provideRouteOpenHandlerList(bridgeContext: BridgeContext?): List<RouteOpenHandler> = emptyList()
}

package com.bytedance.sdk.bytebridge.web.dispatch

import com.bytedance.sdk.bytebridge.base.BridgeEngine
import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult

/**
 * Dispatcher that routes a prepared [AbsBridgeContext] into the bridge engine.
 *
 * It delegates to the shared engine via [dispatch] and [dispatchSync].
 */
object BridgeDispatcher {

    /**
     * Dispatches a call to the bridge engine
     *
     * Delegates to [BridgeEngine.call] to execute the bridge
     * call through the shared bridge engine; the result is not used.
     *
     * @param context The bridge context containing request details
     */
    fun dispatch(context: AbsBridgeContext) {
        // The engine's result is discarded here; callers needing it use dispatchSync.
        BridgeEngine.call(context)
    }

    /**
     * Dispatches a call to the bridge engine and returns its result
     *
     * Directly executes the bridge call and
     * returns the result synchronously.
     *
     * @param context The bridge context to execute
     * @return Synchronous bridge result
     */
    fun dispatchSync(context: AbsBridgeContext): BridgeSyncResult {
        // Runs on the calling thread and returns whatever the engine produces, with no thread
        // switch or wrapping.
        return BridgeEngine.call(context)
    }
}

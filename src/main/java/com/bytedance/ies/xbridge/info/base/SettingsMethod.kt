/*
 * Defines the protected x.getSettings bridge method. handle parses SettingsParams from the bridge
 * params and passes them, with a callback adapter, to the subclass's executeSettings. The adapter
 * turns the outcome into sendSuccess or sendFailure calls.
 */
package com.bytedance.ies.xbridge.info.base

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.info.model.SettingsParams
import com.bytedance.ies.xbridge.info.model.SettingsResult
import com.bytedance.ies.xbridge.method.BaseBridgeMethod

abstract class SettingsMethod: BaseBridgeMethod() {
    override val name: String
        get() = "x.getSettings"

    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PROTECT

    override fun provideParamModel(): Class<SettingsParams> = SettingsParams::class.java

    override fun provideResultModel(): Class<SettingsResult> = SettingsResult::class.java

    override fun handle(params: BridgeParams, callback: XBridgeMethod.MethodCallback, type: XBridgePlatformType) {
        // When fromParams returns null, executeSettings is never called and failure code -3 is
        // sent.
        SettingsParams.fromParams(params)?.let { settingsParams ->
            executeSettings(settingsParams, object : SettingsCallback {
                override fun onSuccess(result: SettingsResult, msg: String) {
                    // A null map from SettingsResult.toMap becomes failure code -5. Otherwise the
                    // map is sent along with the msg given to onSuccess.
                    SettingsResult.toMap(result)?.let{
                        sendSuccess(callback, it, msg)
                    } ?: sendFailure(callback, -5)
                }

                // The subclass's failure code and message are passed through unchanged.
                override fun onFailure(code: Int, msg: String) {
                    sendFailure(callback, code, msg)
                }
            }, type)
        } ?: sendFailure(callback, -3)
    }

    abstract fun executeSettings(settingsParams: SettingsParams, settingsCallback: SettingsCallback, type: XBridgePlatformType)

    interface SettingsCallback {
        fun onSuccess(result: SettingsResult, msg: String = "")
        fun onFailure(code: Int, msg: String)
    }
}

/*
 * Flutter bridge event kinds, each carrying its event name string. Every kind reports ASYNC as its
 * call type for monitoring.
 */
package com.bytedance.sdk.bytebridge.flutter.widget

import com.bytedance.sdk.bytebridge.base.model.SynchronizeType
import com.bytedance.sdk.bytebridge.base.monitor.BridgeMonitorInfo

enum class FlutterBridgeType(private val value: String) : BridgeMonitorInfo.CallTypeProvider {
    CALL("flutter_call"),
    ON("flutter_on");

    fun getEventName(): String {
        return value
    }

    override fun getCallType(): SynchronizeType {
        return SynchronizeType.ASYNC
    }
}

/*
 * Origin record of a Flutter bridge call's name, params and event type, passing null as the second
 * base argument.
 */
package com.bytedance.sdk.bytebridge.flutter.widget

import com.bytedance.sdk.bytebridge.base.monitor.OriginInfo

import org.json.JSONObject

class FlutterOriginInfo(
    bridgeName: String,
    params: JSONObject,
    eventType: FlutterBridgeType
) : OriginInfo(bridgeName, null, eventType, params)

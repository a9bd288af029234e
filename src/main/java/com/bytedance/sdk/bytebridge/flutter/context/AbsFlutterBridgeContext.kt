/*
 * Base for Flutter bridge contexts; it passes Flutter origin info and the FlutterAuth checker to
 * the shared bridge context.
 */
package com.bytedance.sdk.bytebridge.flutter.context

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import com.bytedance.sdk.bytebridge.flutter.auth.FlutterAuth
import com.bytedance.sdk.bytebridge.flutter.widget.FlutterOriginInfo

abstract class AbsFlutterBridgeContext(originInfo: FlutterOriginInfo) :
    AbsBridgeContext(originInfo, FlutterAuth)

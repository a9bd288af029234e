package com.bytedance.sdk.bytebridge.flutter.auth

import com.bytedance.sdk.bytebridge.base.auth.AuthChecker

/**
 * Flutter 桥接使用的鉴权器。
 */
object FlutterAuth : AuthChecker()

package com.dalralor.speech

import android.content.Context

/**
 * What a speech engine needs to start: the app's identity for the engine and its monitor, the
 * user, the longest recording and the recognition service's settings.
 */
data class SpeechConfig(
    val context: Context,
    val isDebugMode: Boolean,
    val appVersion: String,
    val deviceId: String,
    val appId: String,
    val appUpdateVersion: String,
    val userId: String,
    val limitDuration: Long,
    val labConfig: AiLabConfig
)

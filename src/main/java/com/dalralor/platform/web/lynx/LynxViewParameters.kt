package com.dalralor.platform.web.lynx

/**
 * One Lynx view to open over a screen: its template schema url and its offsets and size in dp
 * (0: not set).
 */
data class LynxViewParameters(
    val url: String,
    val top: Int?,
    val bottom: Int?,
    val left: Int?,
    val right: Int?,
    val height: Int?,
    val width: Int?
)

package com.dalralor.platform.base.arch

/**
 * 展示图片文本
 */

data class TextAndImageInfo(
    val drawableRes: Int,
    val buttonText: String?,
    val position: UiEvent = UiEvent.Refresh,
)

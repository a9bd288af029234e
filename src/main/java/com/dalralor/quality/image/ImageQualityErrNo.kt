/*
 * Error codes for image loading reports, numbered -200 to -202; each constant keeps its code and
 * tip only inside a BaseErrNo delegate and reads them back through ErrorInfo.
 */
package com.dalralor.quality.image

import com.dallaren.quality.ErrorInfo
import com.dalralor.quality.BaseErrNo

enum class ImageQualityErrNo(
    errNo: Int,
    errTips: String
) : ErrorInfo {
    SCENE_ERROR_NO_UNKNOWN(-200, "未知错误"),
    ERROR_NO_EMPTY_URL(-201, "图片的url为空"),
    ERROR_NO_LOAD_ERROR(-202, "图片加载失败");

    private val delegate = BaseErrNo(errNo, errTips)

    override val errNo: Int get() = delegate.errNo

    override val errTips: String get() = delegate.errTips
}

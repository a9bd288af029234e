/*
 * Take-photo failure codes -700 to -702, each exposing its code and tip text through the ErrorInfo
 * errNo and errTips properties.
 */
package com.dalralor.quality.takephoto

import com.dallaren.quality.ErrorInfo

enum class TakePhotoErrNo (private val code: Int, private val tips: String) : ErrorInfo {

    USER_BACK(-700, "用户主动退出"),

    PREVIEW_ERROR(-701, "预览失败"),

    STORE_ERROR(-702, "储存拍照图片失败");

    override val errNo: Int
        get() {
            return code
        }

    override val errTips: String
        get() {
            return tips
        }
}

/*
 * Upload error codes -600 to -605, split into an image group and a file group; ErrorInfo is
 * delegated to a BaseErrNo built from each entry's code and tip.
 */
package com.dalralor.quality.upload

import com.dallaren.quality.ErrorInfo
import com.dalralor.quality.BaseErrNo

internal enum class UploadQualityErrNo(
    errNo: Int,
    errTips: String
) : ErrorInfo by BaseErrNo(errNo, errTips) {
    UPLOAD_IMAGE_COUNT_ERROR(-600, "上传图片数量超限制"),
    UPLOAD_IMAGE_TOKEN_ERROR(-601, "获取token失败"),
    UPLOAD_IMAGE_ERROR(-602, "上传失败"),
    UPLOAD_FILE_COUNT_ERROR(-603, "上传文件数量超限制"),
    UPLOAD_FILE_TOKEN_ERROR(-604, "获取token失败"),
    UPLOAD_FILE_ERROR(-605, "上传失败")
}

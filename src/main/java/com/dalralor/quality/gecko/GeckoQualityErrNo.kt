/*
 * Defines four error codes, -500 through -503, with the last three reported by
 * GeckoQualityTracker; each constant's ErrorInfo number and tip come from a BaseErrNo it builds.
 */
package com.dalralor.quality.gecko

import com.dallaren.quality.ErrorInfo
import com.dalralor.quality.BaseErrNo

enum class GeckoQualityErrNo(
  errNo: Int,
  errTips: String,
) : ErrorInfo {
  GECKO_SYNC_ERROR(-500, "Gecko下载资源失败"),
  GECKO_CHECK_VERSION_ERROR(-501, "资源检查版本失败"),
  GECKO_DOWNLOAD_ERROR(-502, "资源下载错误"),
  GECKO_ACTIVATE_ERROR(-503, "资源应用错误");

  private val delegate = BaseErrNo(errNo, errTips)

  override val errNo: Int
    get() = delegate.errNo
  override val errTips: String
    get() = delegate.errTips
}

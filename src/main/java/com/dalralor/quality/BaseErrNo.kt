/*
 * Internal ErrorInfo value pairing an error number with its tip text.
 */
package com.dalralor.quality

import com.dallaren.quality.ErrorInfo

internal data class BaseErrNo(
    override val errNo: Int,
    override val errTips: String
) : ErrorInfo

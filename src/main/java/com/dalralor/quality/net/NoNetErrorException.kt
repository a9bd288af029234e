/*
 * Exception with a code and tip that NetworkErrorMapper maps to NO_NET (-101).
 */
package com.dalralor.quality.net

class NoNetErrorException(val errCode: Int, val errTips: String) : Exception(errTips)

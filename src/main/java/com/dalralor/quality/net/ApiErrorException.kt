/*
 * Exception holding an error code, with its tip also used as the message.
 */
package com.dalralor.quality.net

class ApiErrorException(val errCode: Int, val errTips: String) : Exception(errTips)

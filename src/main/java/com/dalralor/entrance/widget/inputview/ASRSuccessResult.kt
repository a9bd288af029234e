/*
 * Holds recognized speech text and whether it is the final result.
 */
package com.dalralor.entrance.widget.inputview

data class ASRSuccessResult(val result: String, val isFinished: Boolean)

package com.ss.android.dypay.api

/**
 * Receives a payment's result: resultCode (DyPayConstant.RESULT_CODE_*), errorMsg and extraParams.
 */
interface IDyPayResultCallback {
    /**
     * Every value arrives as a string, resultCode included.
     */
    fun onResult(result: Map<String, String>)
}

package com.android.ttcjpaysdk.base.service

/**
 * The front counter's service; it can get its pages ready before the first payment.
 */
interface ICJPayFrontCounterService : ICJPayService {
    fun preLoad()
}

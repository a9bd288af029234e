package com.android.ttcjpaysdk.base.service

/**
 * The integrated counter's service; it can get its pages ready before the first payment.
 */
interface ICJPayIntegratedCounterService : ICJPayService {
    fun preLoad()
}

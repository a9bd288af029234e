package com.android.ttcjpaysdk.base.service

/**
 * Supplies the encryptor the requests use when the settings choose the service's encryption.
 */
interface IJCPayEncryptService : ICJPayService {
    /**
     * The result may be null, and callers must cast it to the encryptor type they expect.
     */
    fun createEncryptInstance(): Any?
}

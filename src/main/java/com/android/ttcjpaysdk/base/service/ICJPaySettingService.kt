package com.android.ttcjpaysdk.base.service

/**
 * The pay SDK's settings as a service: whether timing events are uploaded and which encryption the requests use.
 */
interface ICJPaySettingService : ICJPayService {
    fun isEventUpload(): Boolean

    val encryptType: Int
}

package com.dalralor.entrance.util

import com.dalralor.foundation.utils.DeviceIdentity

/**
 * The keys the app hands to the account SDK, and the WeChat app id it shares with the share panel.
 */
object SdkCredentialsProvider {
    /**
     * Built anew on each call, reading the WeChat app id from the share config at that time.
     */
    fun getCredentials(): DeviceIdentity {
        return DeviceIdentity(
            "YOUR_ACCOUNT_SDK_KEY",
            "YOUR_ACCOUNT_SDK_SECRET",
            ShareConfigProvider.getShareConfig().wechatAppId
        )
    }
}

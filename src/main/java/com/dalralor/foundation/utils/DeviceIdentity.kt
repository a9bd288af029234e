package com.dalralor.foundation.utils

/**
 * Keys the app hands to its SDKs: the account SDK's key and secret and the WeChat app id.
 */
class DeviceIdentity(val key: String, val secret: String, val weixinAppId: String)

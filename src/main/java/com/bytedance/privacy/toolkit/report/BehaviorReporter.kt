/*
 * Decides what result a caller gets for one privacy-sensitive API call by combining the
 * ApiRuleResolver rule check with switches on the PrivacyStrategy instance. report returns a
 * Triple of an Int code, a Pair holding a Boolean flag and a marker string, and a value that only
 * the resolver's decision supplies. Every path that does not reach resolveDecision yields code 1
 * and a null third value.
 */
package com.bytedance.privacy.toolkit.report

import com.bytedance.privacy.toolkit.PrivacyStrategy
import com.bytedance.privacy.toolkit.config2.ApiRuleResolver

object BehaviorReporter {

    private val apiCodes = mapOf(
        "SensorManager_registerListener" to 10032,
        "WifiInfo_getMacAddress" to 10054,
        "BluetoothAdapter_getAddress" to 10055,
        "Class_getSerial" to 10063,
        "Class_get" to 10064,
        "NetworkInterface_getHardwareAddress" to 10065,
        "Class_getString" to 10068,
        "SubscriptionInfo_getIccid" to 10070,
        "WifiInfo_getSSID" to 10077,
        "WifiInfo_getBSSID" to 10076,
        "NetworkInfo_getExtraInfo" to 10078,
        "ExifInterface_getLatLong" to 10098,
        "ExifInterface_getAltitude" to 10097,
        "MediaMetadataRetriever_extractMetadata" to 10099,
        "Class_open" to 10109,
        "CameraManager_openCamera" to 10052,
        "Class_requestPermissions" to 10111,
        "Proxy_getPackagesForUid" to 10020,
        "LocationManager_getLastKnownLocation" to 10008,
        "LocationManager_requestSingleUpdate" to 10011,
        "LocationManager_requestLocationUpdate" to 10012,
        "TelephonyManager_getImei" to 10003,
        "TelephonyManager_getDeviceId" to 10004
    )

    @JvmStatic
    @Throws(Throwable::class)
    fun report(apiId: Int, decisionType: Int, returnType: String, vararg args: Any?):
            Triple<Int, Pair<Boolean, String>, Any?> {
        // 针对指定的APIID来进行管控
        if (ApiRuleResolver.shouldIntercept(apiId, decisionType, arrayOf(*args))) {
            // Reached only when the rule resolver says these arguments are to be handled; otherwise the
            // default at the end is returned.
            val toolKitEnv = PrivacyStrategy.getInstance()
            // With the strategy disabled, control falls through to the default return at the end.
            if (toolKitEnv.isEnabled) {
                val realReport = toolKitEnv.isAlarmEnabled
                var intercept = false
                var markType = "行为上报"
                // Under the online strategy the marker switches to the second string, whether or
                // not interception is enabled.
                if (toolKitEnv.isOnlineStrategy) {
                    intercept = toolKitEnv.isInterceptEnabled
                    markType = "管控上报"
                    return if (intercept) {
                        // resolveDecision's first and third values pass through unchanged, and its
                        // second value becomes the Boolean flag.
                        ApiRuleResolver.resolveDecision(apiId, decisionType, returnType, arrayOf(*args)).let {
                            Triple(it.first, Pair(it.second, markType), it.third)
                        }
                    } else {
                        Triple(1, Pair(false, markType), null)
                    }
                } else {
                    // The offline strategy returns the alarm switch as the flag, so with the alarm
                    // on the result is (1, (true, first marker), null).
                    return Triple(1, Pair(realReport, markType), null)
                }
            }
        }

        return Triple(1, Pair(false, "行为上报"), null)

    }

}

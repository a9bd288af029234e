/*
 * Wraps privacy-sensitive Android and Java API calls in Lancet proxies, each annotated with the
 * class and method it stands in for, running a check before handing off through a.call() or a.a().
 * Five hooks always call ApiUtil.controlApiByStrategy with the class name, method name and a
 * numeric code. Four sensor lookups only log a tag. Seven apply the strategy only on certain ROM
 * and SDK combinations. The object keeps no state between calls.
 */
package com.bytedance.privacy.toolkit.hook

import android.accounts.Account
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.camera2.CameraDevice
import android.location.Location
import android.location.LocationListener
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.bytedance.privacy.toolkit.utils.ApiUtil
import com.bytedance.privacy.toolkit.utils.LogPrint
import com.bytedance.privacy.toolkit.utils.RomUtil

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import me.ele.lancet.base.a
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

object HookHelper {

    @JvmStatic
    @Proxy("newChooseAccountIntent")
    @TargetClass("android.accounts.AccountManager")
    fun newChooseAccountIntent(selectedAccount: Account?, allowableAccounts: ArrayList<Account>?, allowableAccountTypes: Array<String>?, alwaysPromptForAccount: Boolean, descriptionOverrideText: String?, addAccountAuthTokenType: String?, addAccountRequiredFeatures: Array<String>?, addAccountOptions: Bundle?): Intent? {
        // The strategy call comes before a.call(), so if it throws, a.call() is never reached;
        // each hook that calls the strategy keeps this order.
        ApiUtil.controlApiByStrategy("android.accounts.AccountManager", "newChooseAccountIntent", null, 10047)
        // as? yields null instead of throwing when the result isn't an Intent.
        return a.call() as? Intent
    }

    @Proxy("getAddress")
    @TargetClass("android.bluetooth.BluetoothAdapter")
    fun getAddress(): String {
        ApiUtil.controlApiByStrategy("android.bluetooth.BluetoothAdapter", "getAddress", null, 10055)
        return a.call() as String
    }

    @Proxy("getHardwareAddress")
    @TargetClass("java.net.NetworkInterface")
    fun getHardwareAddress(): ByteArray? {
        ApiUtil.controlApiByStrategy("java.net.NetworkInterface", "getHardwareAddress", null, 10065)
        return a.call() as? ByteArray
    }

    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    fun getMacAddress(): String {
        ApiUtil.controlApiByStrategy("android.net.wifi.WifiInfo", "getMacAddress", null, 10054)
        return a.call() as String
    }

    @Proxy("getSensors")
    @TargetClass("android.hardware.SensorManager")
    fun getSensors(): Int {
        // Sensor lookups only log an api_ tag and apply no strategy, unlike registerListener
        // further down.
        LogPrint.d("api_getSensors")
        return a.call() as Int
    }


    @Proxy("getDeviceId")
    @TargetClass("android.telephony.TelephonyManager")
    fun getDeviceId(): String? {
        // Applies only on EMUI below API 26; EMUI on API 27, for example, skips this check here
        // but falls inside getImei's range.
        if (RomUtil.isEMUI()
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ApiUtil.controlApiByStrategy("android.telephony.TelephonyManager", "getDeviceId", null, 10004)
        }

        return a.call() as String?
    }

    @Proxy("getImei")
    @TargetClass("android.telephony.TelephonyManager")
    fun getImei(): String? {
        // Covers API 26 through 28 on EMUI, adjoining getDeviceId's range below 26; on EMUI at API
        // 29 or later, neither hook applies the strategy.
        if (RomUtil.isEMUI()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ApiUtil.controlApiByStrategy("android.telephony.TelephonyManager", "getImei", null, 10003)
        }

        return a.call() as String?
    }

    /**
     * This uses Proxy, like the hooks around it.
     */
    @Proxy("getLastLocation")
    @TargetClass("android.location.LocationManager")
    fun getLastLocation(): Location? {
        // The <= includes API 26 itself, so MIUI on 26 is controlled and MIUI on 27 is not;
        // getLastKnownLocation passes the same code, 10008.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && RomUtil.isMIUI()) {
            ApiUtil.controlApiByStrategy("android.location.LocationManager",
                    "getLastLocation",
                    null,
                    10008)
        }
        return a.call() as? Location
    }


    @Proxy("getDefaultSensor")
    @TargetClass("android.hardware.SensorManager")
    fun getDefaultSensor(type: Int): Sensor? {
        LogPrint.d("api_getDefaultSensor")
        return a.call() as? Sensor
    }

    @Proxy("getDynamicSensorList")
    @TargetClass("android.hardware.SensorManager")
    fun getDynamicSensorList(type: Int): List<Sensor>? {
        LogPrint.d("api_getDynamicSensorList")
        // as? on a generic List checks only that the result is a List, because element types are
        // erased at runtime.
        return a.call() as? List<Sensor>
    }

    @Proxy("getSensorList")
    @TargetClass("android.hardware.SensorManager")
    fun getSensorList(type: Int): List<Sensor>? {
        LogPrint.d("api_getSensorList")
        return a.call() as? List<Sensor>
    }


    @Proxy("getLastKnownLocation")
    @TargetClass("android.location.LocationManager")
    fun getLastKnownLocation(provider: String): Location? {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && RomUtil.isMIUI()) {
            ApiUtil.controlApiByStrategy("android.location.LocationManager", "getLastKnownLocation", null, 10008)
        }

        return a.call() as? Location
    }

    @Proxy("registerListener")
    @TargetClass("android.hardware.SensorManager")
    fun registerListener(listener: SensorEventListener?, sensor: Sensor?, samplingPeriodUs: Int): Boolean {
        // Applied on every call, whatever the ROM or SDK level.
        ApiUtil.controlApiByStrategy("android.hardware.SensorManager", "registerListener", null, 10032)
        return a.call() as Boolean
    }


    @Proxy("requestSingleUpdate")
    @TargetClass("android.location.LocationManager")
    fun requestSingleUpdate(provider: String, listener: LocationListener,
                            lopper: Looper?) {
        // Same MIUI and API ≤ 26 gate as the location reads; shares code 10011 with
        // requestLocationUpdates.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && RomUtil.isMIUI()) {
            ApiUtil.controlApiByStrategy("android.location.LocationManager",
                    "requestSingleUpdate",
                    null,
                    10011)
        }
        // Returns Unit, so it ends with a.a() instead of casting a.call().
        a.a()
    }

    @Proxy("openCamera")
    @TargetClass("android.hardware.camera2.CameraManager")
    fun openCamera(cameraId: String,
                   callback: CameraDevice.StateCallback,
                   handler: Handler) {
        // Any one clause is enough: MIUI below 26 (strict, so MIUI on 26 is not checked, unlike
        // the location hooks), Flyme or OPPO at any level, or VIVO up to API 27; VIVO on API 28,
        // for example, is not controlled.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O && RomUtil.isMIUI())
                || RomUtil.isFlyme()
                || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && RomUtil.isVIVO())
                || RomUtil.isOPPO()) {
            ApiUtil.controlApiByStrategy("android.hardware.camera2.CameraManager",
                    "openCamera",
                    null,
                    10052)
        }
        a.a()
    }

    @Proxy("requestLocationUpdates")
    @TargetClass("android.location.LocationManager")
    fun requestLocationUpdates(provider: String, minTimeMs: Long,
                               minDistanceM: Float, listener: LocationListener) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && RomUtil.isMIUI()) {
            ApiUtil.controlApiByStrategy("android.location.LocationManager",
                    "requestLocationUpdates",
                    null,
                    10011)
        }
        a.a()
    }

}

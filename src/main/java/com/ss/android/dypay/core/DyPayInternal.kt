/*
 * Builds the parameters for one payment and hands them, serialized as a JSON string, to the
 * entrance activity. Constructing an instance registers the result callback globally and replaces
 * any earlier one. internalPay then records the pay source on the activity class before launching
 * it. The parameters are a copy of the caller's map, rewritten when the outer mode is on, plus the
 * package name, the app label and the shared app id.
 */
package com.ss.android.dypay.core

import android.app.Activity
import android.content.pm.PackageManager
import com.ss.android.dypay.activity.DyPayEntranceActivity
import com.ss.android.dypay.api.IDyPayResultCallback
import com.ss.android.dypay.utils.safeInstance
import java.net.URLEncoder
import java.util.LinkedHashMap

class DyPayInternal(
        private val activity: Activity?,
        private val payInfo: Map<String, String>?,
        callback: IDyPayResultCallback?,
        private val isShowLoading: Boolean,
        private val isOuterBDPay: Boolean = false
) {

    /**
     * Runs at construction, so the callback is registered even if internalPay is never called.
     */
    init {
        DyPayCallbackCenter.setIDyPayResult(callback)
    }

    private fun getPkgName(): String {
        return activity?.packageName ?: ""
    }

    private fun getAppName(): String {
        // Falls back to an empty label when there is no activity or the package lookup throws.
        return try {
            activity?.packageManager?.let { manager ->
                manager.getApplicationLabel(manager.getApplicationInfo(getPkgName(), PackageManager.GET_META_DATA)).toString()
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun setPayType() {
        DyPayEntranceActivity.payType = payInfo?.get("pay_source") ?: ""
    }

    fun internalPay() {
        // The static payType is set before the launch, so it holds this payment's pay_source and
        // not an earlier one.
        setPayType()
        DyPayEntranceActivity.startEntranceActivity(activity, getCommonParams().safeInstance().toString(), isShowLoading)
    }

    private fun getCommonParams(): Map<String, String> {
        // 没有支付信息时直接返回空参数
        val info = payInfo ?: return LinkedHashMap()
        // Copy the map so the additions below leave the caller's map unchanged.
        val params = info.toMutableMap()
        if (isOuterBDPay) {
            // An exception here stops the rest of this block; keys already set stay, and the
            // common keys below are still added.
            try {
                params["sign"] = URLEncoder.encode(info["sign"], "UTF-8")
                params["mchid"] = info["partnerid"] ?: ""
                // token is the caller's unmodified map as JSON, built from info, so it has none of
                // this block's rewrites.
                params["token"] = info.safeInstance().toString()
                params["pay_source"] = "outer_bdpay"
                params["dypay_version"] = "5"
            } catch (e: Exception) {
            }
        }
        // These three keys always overwrite any same-named keys supplied by the caller.
        params["pkgName"] = getPkgName()
        params["appName"] = getAppName()
        params["appId"] = DyPayCallbackCenter.appId ?: ""
        return params
    }
}

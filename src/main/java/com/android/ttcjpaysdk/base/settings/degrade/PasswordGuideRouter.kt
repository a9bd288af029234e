/*
 * openSetPassGuide returns at once when context is null and turns null ids and params into empty
 * strings. chooseSetPassRoute then picks the target. A scheme whose opening callback throws falls
 * back to the H5 page. Both routes carry merchant_id and app_id, but only the H5 route appends
 * curParams.
 */
package com.android.ttcjpaysdk.base.settings.degrade

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.settings.SettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

/**
 * Opens the set-password guide. A non-blank schema (passed in, or forgetpass_schema from settings)
 * is opened as a scheme; otherwise the H5 setpass guide page is opened.
 */
object PasswordGuideRouter {

    private fun openSetPassGuideH5(appId: String, merchantId: String, context: Context, curParams: String) {
        // curParams is appended exactly as given, so a non-empty value needs a leading & to add
        // further parameters; an empty value leaves only merchant_id and app_id.
        val url = CJPayParamsUtils.getServerDomain() + "/usercenter/setpass/guide?merchant_id=" + merchantId +
                "&app_id=" + appId + curParams
        val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        // When no H5 service is registered, the safe call makes this do nothing.
        h5Service?.startH5(
            H5ParamBuilder()
                .setContext(context)
                .setUrl(url)
                .setHostInfo(
                    CJPayHostInfo.toJson(
                        CJPayHostInfo().also {
                            it.merchantId = merchantId
                            it.appId = appId
                        }
                    )
                )
        )
    }

    private fun chooseSetPassRoute(
        appId: String,
        merchantId: String,
        context: Context,
        curParams: String,
        payPageSwitchFetch: String?
    ) {
        val schema = when {
            // A non-blank payPageSwitchFetch wins over the settings schema. Missing migrate
            // schemas or a missing forgetpass_schema give an empty string, which leads to H5.
            !payPageSwitchFetch.isNullOrBlank() -> payPageSwitchFetch
            else -> SettingsManager.getInstance().getMigrateToLynxSchemas()?.forgetpass_schema.orEmpty()
        }
        if (schema.isNullOrBlank()) {
            openSetPassGuideH5(appId, merchantId, context, curParams)
        } else {
            openSetPassScheme(schema, appId, merchantId, context, curParams)
        }
    }

    fun openSetPassGuide(
        appId: String?,
        merchantId: String?,
        context: Context?,
        curParams: String? = "",
        payPageSwitchFetch: String? = ""
    ) {
        context ?: return
        chooseSetPassRoute(appId.orEmpty(), merchantId.orEmpty(), context, curParams.orEmpty(), payPageSwitchFetch)
    }

    private fun openSetPassScheme(
        scheme: String,
        appId: String,
        merchantId: String,
        context: Context,
        curParams: String
    ) {
        // The parameters are joined with & directly, so the scheme needs an existing query part
        // for them to read as parameters; caijing_disable_router_match=1 is always added.
        val finalScheme = scheme + "&merchant_id=" + merchantId + "&app_id=" + appId +
                "&caijing_disable_router_match=1"
        try {
            val callCenter = CJPayCallBackCenter.getInstance()
            // The context-aware callback is tried first. When neither callback is registered,
            // nothing opens and the H5 page is not used either.
            if (callCenter.getOpenSchemeWithContextCallback() != null) {
                callCenter.getOpenSchemeWithContextCallback().openScheme(context, finalScheme)
            } else if (callCenter.getOpenSchemeCallback() != null) {
                callCenter.getOpenSchemeCallback().openScheme(finalScheme)
            }
        } catch (e: Exception) {
            // Only an exception thrown while opening leads here; the H5 page then receives
            // curParams, which the scheme route left out.
            openSetPassGuideH5(appId, merchantId, context, curParams)
        }
    }
}

/*
 * Opens the customer-service chat in an H5 page. openCustomerService asks the gateway for a chat
 * link and passes the returned URL to the H5 service only on the success code. openJumpUrl skips
 * the request and opens a given URL after adding fixed query parameters. Both paths end in
 * startH5Page, which does nothing when no ICJPayH5Service is registered. UI work in either
 * callback happens only when the context is an Activity that is not finishing.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.network.CJPayNetworkClient
import com.android.ttcjpaysdk.base.network.NetworkCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

import org.json.JSONObject

object ChatLinkNavigator {
    @JvmStatic
    fun openCustomerService(context: Context, hostInfo: CJPayHostInfo?) {
        // The server base URL plus the gateway path is used both as the request target and as
        // input to the header builder.
        val host = CJPayParamsUtils.getServerUrl() + "/gateway-u/"
        // The request sends an empty JSON object as its body, tagged with the host's appId and
        // merchantId when hostInfo is present.
        CJPayNetworkClient.sendRequest(
            host,
            CJPayParamsUtils.buildRequestParams(
                "tp.customer.get_link_chat_url",
                JSONObject().toString(),
                hostInfo?.appId,
                hostInfo?.merchantId
            ),
            CJPayParamsUtils.buildRequestHeaders(host, "tp.customer.get_link_chat_url", HashMap()),
            object : NetworkCallback {
                override fun onFailure(jsonObject: JSONObject?) {
                    // A non-Activity context or a finishing Activity gets no toast, so the failure
                    // is silent.
                    if (context is Activity) {
                        if (!context.isFinishing) {
                            Toast.makeText(
                                context,
                                context.getString(R.string.cj_pay_network_error2),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                // Every outcome other than the exact success code with a non-empty link_chat_url
                // is ignored without any user feedback.
                override fun onSuccess(jsonObject: JSONObject?) {
                    val response = jsonObject?.optJSONObject("response")
                    val sign = jsonObject?.optString("sign")
                    // A missing response object gives an empty code, and an empty code never
                    // equals UM0000.
                    val code = response?.optString("code") ?: ""
                    val msg = response?.optString("msg")
                    val jumpUrl = response?.optString("link_chat_url")
                    if ("UM0000" == code) {
                        if (!jumpUrl.isNullOrEmpty()) {
                            if (context is Activity) {
                                if (!context.isFinishing) {
                                    startH5Page(context, jumpUrl, hostInfo)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Returns true for every code except 13.
     */
    @JvmStatic
    fun isNotRetryCode(code: Int): Boolean {
        return code != 13
    }

    /**
     * Wraps hostInfo with CJPayHostInfo.toHostInfoParam before it is handed to the H5 builder.
     */
    @JvmStatic
    private fun startH5Page(context: Context, url: String, hostInfo: CJPayHostInfo?) {
        CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)?.startH5(
            H5ParamBuilder()
                .setContext(context)
                .setUrl(url)
                .setHostInfo(CJPayHostInfo.toHostInfoParam(hostInfo))
        )
    }

    @JvmStatic
    fun openJumpUrl(context: Context, jumpUrl: String, hostInfo: CJPayHostInfo?) {
        // Existing query parameters are kept, and service=120 and source=sdk are added after them.
        // A URL that already has parameters with these names ends up with duplicates, not
        // replacements.
        var url = Uri.parse(jumpUrl).buildUpon()
        url.appendQueryParameter("service", "120")
        url.appendQueryParameter("source", "sdk")
        val finalJumpUrl = url.toString()

        startH5Page(
            context = context,
            url = finalJumpUrl,
            hostInfo = hostInfo
        )
    }
}

/*
 * Posts a JSON event to the cashier event_upload endpoint through one lazily created instance.
 * Callers get the instance from getInstance and pass the event to uploadEvent, which picks the
 * host, builds the params and headers, and sends the request with a callback that ignores both
 * success and failure.
 */
package com.android.ttcjpaysdk.base.serverevent

import android.text.TextUtils
import com.android.ttcjpaysdk.base.network.CJPayNetworkClient
import com.android.ttcjpaysdk.base.network.NetworkCallback
import com.android.ttcjpaysdk.base.settings.SettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONObject

class EventUploader private constructor() {
    companion object {
        private val instanceLazy: Lazy<EventUploader> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            EventUploader()
        }

        fun getInstance(): EventUploader {
            return instanceLazy.value
        }
    }

    fun uploadEvent(params: JSONObject) {
        var url = CJPayParamsUtils.getHostUrl() + "/gateway-cashier2/tp/cashier/event_upload"
        // A non-empty host domain from settings replaces the default host, and the URL is then
        // always built with https.
        if(!TextUtils.isEmpty(SettingsManager.getInstance().getHostDomain())) {
            url = "https://" + SettingsManager.getInstance().getHostDomain() +
                    "/gateway-cashier2/tp/cashier/event_upload"
        }

        val callback = object : NetworkCallback {
            override fun onSuccess(json: JSONObject?) {}
            override fun onFailure(json: JSONObject?) {}
        }
        CJPayNetworkClient.post(url, CJPayParamsUtils.buildHttpParams("", params.toString(), "", ""),
                CJPayParamsUtils.buildHttpHeaders(url, "", mapOf()), callback)
    }
}

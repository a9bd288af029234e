/*
 * Fetches remote settings over HTTP and wraps the relevant part in a d result, returned from the a
 * method of c. When the network is up, requestSettingsBody builds a query from monitor params and
 * device build fields. a() then checks that the JSON message is success and takes
 * data.settings.sdk_key_mobius_sdk plus vid_info and ctx_infos. Offline, empty, unsuccessful or
 * throwing paths all return a d built by its no-argument constructor, with none of the fields
 * below set.
 */
package com.bytedance.privacy.toolkit.settings

import android.os.Build
import com.bytedance.news.common.settings.api.c
import com.bytedance.news.common.settings.api.d
import com.bytedance.news.common.settings.api.f
import com.bytedance.privacy.toolkit.config.PrivacyToolkit
import com.bytedance.privacy.toolkit.network.NetworkClient
import com.ss.android.agilelogger.ALog
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

class SettingsFetcher : c {
    companion object {
    }

    override fun a(): d {
        // Fallback result, returned unchanged by every early exit and by both catch blocks.
        var transformedRequest: d = d()
        try {
            val isNetworkAvailable: Boolean = NetworkClient.isNetworkAvailable(PrivacyToolkit.getContext())
            if (isNetworkAvailable) {
                val response: String? = requestSettingsBody()
                if (response.isNullOrEmpty()) {
                    return transformedRequest
                }

                ALog.i("SettingsRequestService", "Settings response: $response")
                val responseJson = JSONObject(response)
                val success = isSuccessResponse(responseJson)
                if (!success) {
                    return transformedRequest
                }
                val data = responseJson.optJSONObject("data")
                if (data == null) {
                    return transformedRequest
                }
                // Exceptions thrown while reading these fields are caught below and yield the
                // fallback.
                val settingsObject = data.optJSONObject("settings")
                val newRequest = settingsObject.optJSONObject("sdk_key_mobius_sdk")
                val secRequest: JSONObject? = null

                // The second argument is always null here, so f receives only the mobius settings
                // object.
                val transformedSettings = f(newRequest, secRequest)

                transformedRequest = d()
                transformedRequest.b = transformedSettings
                transformedRequest.c = data.optJSONObject("vid_info")
                transformedRequest.d = data.optString("ctx_infos")
                // The a flag is set to true only on this fully successful path.
                transformedRequest.a = true
            }
        } catch (e: JSONException) {
            ALog.e("SettingsRequestService", "Cannot approach here$e")
        } catch (e: Throwable) {
            ALog.e("SettingsRequestService", "Cannot approach here$e")
        }

        return transformedRequest
    }

    /**
     * Returns the raw response body, or null when there is no response, no body, or anything
     * throws; the exception is discarded without logging.
     */
    private fun requestSettingsBody(): String? {
        var body: String? = null
        try {
            val settingsUrl = StringBuilder(NetworkClient.BASE_URL)
            settingsUrl.append("service/settings/v3/")

            settingsUrl.append("?caller_name=mobius_sdk")
            val monitorParams = PrivacyToolkit.getMonitorParams()
            // Without monitor params the URL carries only the caller name. With them, host, device
            // and OS fields are appended as given, and each optString yields an empty string when
            // its key is absent.
            monitorParams?.let {
                settingsUrl.append("&host_aid=" + it.optString("host_aid"))
                settingsUrl.append("&device_id=" + it.optString("device_id"))
                settingsUrl.append("&device_platform=android")
                settingsUrl.append("&device_type=Android")
                settingsUrl.append("&update_version_code=" + it.optString("update_version_code"))
                settingsUrl.append("&os_version=" + Build.VERSION.RELEASE)
                settingsUrl.append("&os_api=" + Build.VERSION.SDK_INT.toString())
                settingsUrl.append("&device_model=" + Build.MODEL)
                settingsUrl.append("&device_brand=" + Build.BRAND)
                settingsUrl.append("&device_manufacturer=" + Build.MANUFACTURER)
                settingsUrl.append("&version_code=" + it.optString("privacy_sdk_version"))
                settingsUrl.append("&channel=" + it.optString("channel"))
            }
            val response: Response? = NetworkClient.request(settingsUrl.toString())
            if (response != null) {
                val responseBody: ResponseBody? = response.body()
                if (responseBody != null) {
                    // string() reads the whole body into memory, and OkHttp allows this only once
                    // per response.
                    body = responseBody.string()
                }
            }
        } catch (e: Throwable) {
        }
        return body
    }

    /**
     * True only when the message field is exactly success; a missing field reads as an empty
     * string and fails.
     */
    fun isSuccessResponse(response: JSONObject?): Boolean {
        return response != null && ("success" == response.optString("message"))
    }
}

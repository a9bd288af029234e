/*
 * Declares what the host must supply: opening a schema router, a live plugin check, and a URL
 * transform.
 */
package com.android.ttcjpaysdk.base.service

import android.app.Activity

interface ICJPayHostService : ICJPayService {
    fun openSchemaRouter(schema: String, activity: Activity? = null): Boolean
    fun isLivePluginAvailable(): Boolean
    fun networkParamsLoadToUrl(url: String, isApi: Boolean = true): String
}

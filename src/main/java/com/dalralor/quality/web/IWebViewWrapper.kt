/*
 * Receiver for web-page quality events coming from the JS bridge; WebBridge forwards each bridge
 * call to one of these methods, and WebPageTracker implements them.
 */
package com.dalralor.quality.web

import org.json.JSONArray
import org.json.JSONObject

interface IWebViewWrapper {
    fun reportRenderSuccess(path: String?, url: String?)
    fun reportRenderFailure(path: String?, url: String?, errNo: Int, errTips: String?)
    fun reportTrack(event: String, params: JSONObject)
    fun reportH5Monitor(
        performance: JSONObject?,
        renderSuccessInfo: JSONObject?,
        renderFailureInfo: JSONObject?,
        business: JSONArray?,
        dimension: JSONObject?
    )
}

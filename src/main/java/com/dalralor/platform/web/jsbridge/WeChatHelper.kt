/*
 * Checks whether WeChat is installed and sends the shared error for a missing activity back to a
 * JS caller.
 */
package com.dalralor.platform.web.jsbridge

import android.content.Context
import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult
import com.bytedance.sdk.bytebridge.web.context.JsContext
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalralor.foundation.AppUtils

/**
 * Helper for WeChat install checks and shared callbacks.
 */
object WeChatHelper {
    fun isWeChatInstalled(context: Context): Boolean {
        // A new API object is created on each call with the app id read from the cached app
        // helper; nothing is kept here.
        val wxApi = WXAPIFactory.createWXAPI(context, AppUtils.getAppHelper().getCache().weixinAppId, true)
        return wxApi.isWXAppInstalled
    }

    fun callbackEmptyActivityError(context: JsContext) {
        context.callback(BridgeSyncResult.a("empty activity error", null))
    }
}

/*
 * Sends account analytics events through CommonLogEventHelper and writes device registration
 * callbacks to the agile log. logClick fixes the event name to click_button and passes the rest to
 * logEvent. logEvent adds page_name and content to the extra JSON before sending. Any Exception
 * while building or sending is caught and written to the error log, so it does not reach the
 * caller.
 */
package com.dalralor.account.util

import com.ss.android.agilelogger.ALog
import com.ss.android.deviceregister.DeviceRegisterManager
import com.dalralor.platform.utils.CommonLogEventHelper
import org.json.JSONObject

object AccountLogHelper {
    
    /**
     * 点击按钮或元素
     */
    fun logClick(
        type: String?,
        pageName: String?,
        extra: JSONObject?
    ) {
        
        // The click type travels as the content field, e.g. logClick("agree", "login", null) sends
        // click_button with page_name "login" and content "agree".
        logEvent(
            event = "click_button",
            pageName = pageName,
            content = type,
            json = extra
        )
    }
    
    fun putIfNotEmpty(
        key: String,
        value: String?,
        json: JSONObject
    ) {
        // Null and empty values are skipped, so no key is added with an empty value.
        if (!value.isNullOrEmpty()) {
            json.put(key, value)
        }
    }
    
    /**
     * 所有登录相关
     * @param event 事件类型
     * @param pageName 页面名字
     * @param content 内容
     */
    fun logEvent(
        event: String,
        pageName: String?,
        content: String?,
        json: JSONObject?
    ) {
        try {
            // A supplied JSONObject is filled in place, so the caller's object gains these keys.
            val jsonObj = json ?: JSONObject()
            putIfNotEmpty("page_name", pageName, jsonObj)
            putIfNotEmpty("content", content, jsonObj)
            
            CommonLogEventHelper.sendEvent(event, jsonObj)
        } catch (e: Exception) {
            ALog.e("AccountLogHelper","logEven failed: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * The device-config callbacks the account init registers with the event log: each result is
     * written to the agile log.
     */
    object PermissionCallback2 : DeviceRegisterManager.OnDeviceConfigUpdateListener {
        override fun onRemoteConfigUpdate(success: Boolean, needCheckOuterDid: Boolean) {
            ALog.d("AccountLogHelper", "onRemoteConfigUpdate, result=$success")
        }

        override fun onDeviceRegistrationInfoChanged(deviceId: String?, installId: String?) {
            ALog.d("AccountLogHelper", "onDeviceRegistrationInfoChanged, did=$deviceId, iid=$installId")
        }

        override fun onDidLoadLocally(success: Boolean) {
            ALog.d("AccountLogHelper", "onDidLoadLocally, result=$success")
        }
    }
}

/*
 * Builds event payloads as JSONObjects and sends them with CommonLogEventHelper.sendEvent, for
 * generic events, button clicks and "enter_page" events. Entry context moves between screens as a
 * JSON string inside a Bundle: buildEnterPageBundle writes it, and the logEnterPageFrom* methods
 * read it back, add the page name and send "enter_page". Methods that take an extra JSONObject
 * write their keys into that same object, not a copy.
 */
package com.dalralor.entrance.util

import android.content.Intent
import android.os.Bundle
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.GsonUtils
import com.dalralor.platform.utils.CommonLogEventHelper
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass
import org.json.JSONException
import org.json.JSONObject

/**
 * Description: 端内埋点工具类
 */
object EntranceLogUtils {

    /**
     * 点击按钮日志
     */
    fun logClickButton(
        content: String,
        pageName: String? = null,
        extra: JSONObject? = null
    ) {
        logEvent("click_button", pageName, content, extra)
    }

    /**
     * 通用日志埋点
     */
    fun logEvent(
        event: String,
        pageName: String? = null,
        content: String? = null,
        extra: JSONObject? = null
    ) {
        try {
            // A null extra gets a fresh object; a passed one is filled in place, so keys added
            // here stay on it for later calls.
            val json = extra ?: JSONObject()
            putIfNotEmpty("page_name", pageName, json)
            putIfNotEmpty("content", content, json)
            CommonLogEventHelper.sendEvent(event, json)
        } catch (e: Exception) {
            // Any Exception from building or sending is logged and not rethrown.
            ALog.e("EntranceLogUtils", "logEven failed: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 创建跳入页请求参数
     */
    fun buildEnterPageBundle(
        enterFrom: String, // 入口
        enterEvent: String, // 入口事件
        enterContent: String, // 入口事件内容
        map: HashMap<String, String>? = null
    ): Bundle {
        val bundle = Bundle()
        val json = JSONObject()
        json.put("enter_from", enterFrom)
        json.put("enter_event", enterEvent)
        json.put("enter_content", enterContent)
        // Map entries are written after the fixed keys, so a map entry named "enter_from" replaces
        // the enterFrom argument.
        map?.forEach { json.put(it.key, it.value) }
        // getEnterPageJsonFromBundle reads this key, and getEnterPageJsonFromIntent expects this
        // Bundle in the Intent under "key_enter_page_bundle".
        bundle.putString("key_enter_page_json", json.toString())
        return bundle
    }


    /**
     * 从intent中获取跳入页信息，可以直接在onCreate中调用
     */
    fun logEnterPageFromIntent(pageName: String, intent: Intent?) {
        val json = getEnterPageJsonFromIntent(intent)
        logEnterPage(pageName, json)
    }

    /**
     * 从bundle中获取跳入页信息，可以直接在onCreate中调用
     */
    fun logEnterPageFromBundle(pageName: String, bundle: Bundle?) {
        val json = getEnterPageJsonFromBundle(bundle)
        logEnterPage(pageName, json)
    }

    /**
     * 记录进入页面事件
     */
    fun logEnterPage(pageName: String, extra: JSONObject?) {
        // With a null extra, such as when no entry info was passed, no event is sent, and unlike
        // logEvent there is no try/catch here.
        extra?.let {
            it.put("page_name", pageName)
            CommonLogEventHelper.sendEvent("enter_page", extra)
        }
    }

    fun logEnterPageEvent(
        pageName: String? = null, // 当前页面名称
        enterFrom: String? = null, // 入口
        enterEvent: String? = null, // 入口事件
        enterContent: String? = null, // 入口事件内容
        extra: JSONObject? = null
    ) {
        try {
            // Null or empty arguments are skipped, so extra's own values for those keys survive;
            // enterFrom = "" leaves an existing enter_from unchanged.
            val json = extra ?: JSONObject()
            putIfNotEmpty("page_name", pageName, json)
            putIfNotEmpty("enter_from", enterFrom, json)
            putIfNotEmpty("enter_event", enterEvent, json)
            putIfNotEmpty("enter_content", enterContent, json)
            CommonLogEventHelper.sendEvent("enter_page", json)
        } catch (e: Exception) {
            ALog.e("EntranceLogUtils", "logEven failed: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun getEnterPageJsonFromIntent(intent: Intent?): JSONObject? {
        intent ?: return null
        val bundle = getBundleExtra(intent, "key_enter_page_bundle")
        return getEnterPageJsonFromBundle(bundle)
    }

    private fun getEnterPageJsonFromBundle(bundle: Bundle?): JSONObject? {
        bundle ?: return null
        val jsonString = bundle.getString("key_enter_page_json", "")
        if (jsonString.isEmpty()) {
            return null
        }
        return GsonUtils.parseJsonObject(jsonString)
    }

    @Proxy("getBundleExtra")
    @TargetClass("android.content.Intent")
    @JvmStatic
    fun getBundleExtra(intent: Intent, key: String?): Bundle? {
        val bundle = intent.getBundleExtra(key)
        // The context's class loader lets Parcelable values be read with the app's classes; if
        // getContext() or the bundle is null, the bundle is returned as read.
        BadParcelableCrashOptimizer.getContext()?.let { context ->
            bundle?.classLoader = context.classLoader
        }
        return bundle
    }

    @Throws(JSONException::class)
    fun putIfNotEmpty(key: String, value: String?, json: JSONObject) {
        // Null and "" are both skipped, so an existing key is never removed or blanked.
        if (value.isNullOrEmpty()) {
            return
        }
        json.put(key, value)
    }

}

/*
 * Flattens the event's params map into an ordered string-to-string map and gives it, with the
 * event name, to the host log dependency's onEventV3Map. Booleans, ints and numbers become their
 * toString form, strings pass as they are, and maps and arrays are serialized to JSON text. Values
 * of any other type are dropped. The host dependency is looked up first from the resolved
 * provider, then from the default. Success is always reported, even when no host dependency is
 * found.
 */
package com.bytedance.ies.xbridge.log.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.log.base.BaseReportEventV3Method
import com.bytedance.ies.xbridge.log.model.ReportEventV3Params
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils

/**
 * report event v3
 */
class ReportEventV3Method : BaseReportEventV3Method() {

    override fun report(
        params: ReportEventV3Params,
        callback: ReportEventV3Callback,
        type: XBridgePlatformType
    ) {
        val eventName = params.getEventName()
        val eventParams = params.getParams()
        val iterator = eventParams.keyIterator()
        // every value is sent to the host as a string
        val eventMap: MutableMap<String, String> = LinkedHashMap()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            val value = eventParams.get(key)
            when (value.type) {
                XReadableType.Boolean -> eventMap.put(key, value.asBoolean().toString())
                XReadableType.Int -> eventMap.put(key, value.asInt().toString())
                // Numbers go through asDouble, so a Number-typed 3 arrives as "3.0".
                XReadableType.Number -> eventMap.put(key, value.asDouble().toString())
                XReadableType.String -> eventMap.put(key, value.asString())
                // If asMap or asArray returns null, the key is left out of eventMap.
                XReadableType.Map -> value.asMap()?.let {
                    eventMap.put(key, XReadableJSONUtils.xReadableMapToJSONObject(it).toString())
                }
                XReadableType.Array -> value.asArray()?.let {
                    eventMap.put(key, XReadableJSONUtils.xReadableArrayToJSONArray(it).toString())
                }
                else -> {}
            }
        }
        // With no host dependency the event is skipped silently, and success is still sent on the
        // next line.
        getHostLogDepend()?.onEventV3Map(eventName, eventMap)
        callback.onSuccess(VoidResultModel())
    }

    private fun getHostLogDepend(): IHostLogDepend? {
        // Tries the resolved provider's hostLogDepend before falling back to the default provider.
        val result = resolve(DependProvider::class.java)
        result?.hostLogDepend?.run {
            return this
        }
        return DependProvider.getDefault()?.hostLogDepend
    }
}

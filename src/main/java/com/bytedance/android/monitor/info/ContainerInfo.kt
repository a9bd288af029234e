/*
 * Writes each key and value from every map in the list into the JSON object through
 * StringUtils.safePut. It goes map by map, in list order.
 */
package com.bytedance.android.monitor.info

import com.bytedance.android.monitor.base.BaseInfo
import com.bytedance.android.monitor.util.StringUtils
import org.json.JSONObject

open class ContainerInfo(
        private val containerInfoMapList: List<Map<String, Any>>
) : BaseInfo() {

    override fun fillInJsonObject(jsonObject: JSONObject) {
        containerInfoMapList.forEach { map ->
            map.forEach { (key, value) ->
                StringUtils.safePut(jsonObject, key, value)
            }
        }
    }
}

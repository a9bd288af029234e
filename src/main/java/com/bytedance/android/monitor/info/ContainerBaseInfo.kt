/*
 * Copies every entry of each map into the given JSON object through StringUtils.safePut. Maps are
 * taken in list order and entries in each map's order.
 */
package com.bytedance.android.monitor.info

import com.bytedance.android.monitor.base.BaseInfo
import com.bytedance.android.monitor.util.StringUtils
import org.json.JSONObject

class ContainerBaseInfo(
    private val containerBaseMapList: List<Map<String, Any>>
) : BaseInfo() {

    override fun fillInJsonObject(jsonObject: JSONObject) {
        containerBaseMapList.forEach { map ->
            map.forEach { (key, value) ->
                StringUtils.safePut(jsonObject, key, value)
            }
        }
    }
}

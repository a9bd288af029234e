/*
 * Copies each key of the given object into the receiver, overwriting same-named keys, and returns
 * the receiver for chaining.
 */
package com.dalralor.pay

import com.ss.android.dypay.utils.toMap
import org.json.JSONObject

// 将jsonObject中的所有键值合并到当前对象
fun JSONObject.putAllJSONObject(jsonObject: JSONObject?) : JSONObject {
    jsonObject?.toMap()?.forEach {
        put(it.key, it.value)
    }
    return this
}

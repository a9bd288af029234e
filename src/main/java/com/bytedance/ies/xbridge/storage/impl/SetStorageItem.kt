/*
 * Writes one key/value pair to storage for the bridge. It resolves an Android Context, chooses the
 * typed put matching the value's runtime type, and maps put's Boolean outcome to success or
 * failure.
 */
package com.bytedance.ies.xbridge.storage.impl

import android.content.Context
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.storage.base.AbstractSetStorageItem
import com.bytedance.ies.xbridge.storage.model.SetStorageItemParams
import com.bytedance.ies.xbridge.storage.utils.StorageUtils

class SetStorageItem : AbstractSetStorageItem() {

    override fun execute(params: SetStorageItemParams, callback: Callback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        // Without a Context it fails with code 0 and stops before reading the value.
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        val result : Boolean?
        val key = params.key
        val value = params.value
        // Each branch pairs a type with its matching accessor; for example, a value of type Number
        // is read with asDouble and stored through put(key, Double).
        when (value.type) {
            XReadableType.Int -> result = StorageUtils.of(context).put(key, value.asInt())
            XReadableType.Number -> result = StorageUtils.of(context).put(key, value.asDouble())
            XReadableType.String -> result = StorageUtils.of(context).put(key, value.asString())
            XReadableType.Boolean -> result = StorageUtils.of(context).put(key, value.asBoolean())
            XReadableType.Array -> result = StorageUtils.of(context).put(key, value.asArray())
            XReadableType.Map -> result = StorageUtils.of(context).put(key, value.asMap())
            // any other value type cannot be stored
            else -> result = null
        }
        // Both a false from put and a null result from an unsupported type end in code -3 with the
        // same message.
        if (result != null && result) {
            callback.onSuccess(VoidResultModel())
        } else {
            callback.onFailure(-3, "Illegal value type")
        }
    }
}

/*
 * Deletes one key from storage for the bridge, after resolving an Android Context from the host,
 * and replies with an empty VoidResultModel.
 */
package com.bytedance.ies.xbridge.storage.impl

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.storage.base.AbstractRemoveStorageItem
import com.bytedance.ies.xbridge.storage.model.RemoveStorageItemParams
import com.bytedance.ies.xbridge.storage.utils.StorageUtils

class RemoveStorageItem : AbstractRemoveStorageItem() {

    override fun execute(params: RemoveStorageItemParams, callback: Callback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        val key = params.key
        StorageUtils.of(context).remove(key)
        // Any return value of remove is ignored, so success is sent whether or not the key was
        // present.
        callback.onSuccess(VoidResultModel())
    }
}

/*
 * Reads one stored value by key for the bridge. It resolves an Android Context from the host,
 * looks the key up through StorageUtils, and returns the value in a GetStorageItemResult.
 */
package com.bytedance.ies.xbridge.storage.impl

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.storage.base.AbstractGetStorageItem
import com.bytedance.ies.xbridge.storage.model.GetStorageItemParams
import com.bytedance.ies.xbridge.storage.model.GetStorageItemResult
import com.bytedance.ies.xbridge.storage.utils.StorageUtils

class GetStorageItem : AbstractGetStorageItem() {

    override fun execute(params: GetStorageItemParams, callback: Callback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        // With no Context, no storage can be opened, so it fails with code 0 and returns before
        // reading params.
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        val key = params.key
        val value = StorageUtils.of(context).get(key)
        val getStorageItemResult = GetStorageItemResult()
        // The value from get is passed on unchecked, so whatever get gives for an absent key
        // reaches the caller as a success.
        getStorageItemResult.value = value
        callback.onSuccess(getStorageItemResult)
    }
}

/*
 * Lists every storage key for the "x.getStorageInfo" bridge method. It resolves an Android Context
 * from the host and returns the keys inside a StorageInfoResult.
 */
package com.bytedance.ies.xbridge.storage.impl

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.params.ApiParams
import com.bytedance.ies.xbridge.storage.base.AbstractStorageInfoMethod
import com.bytedance.ies.xbridge.storage.model.StorageInfoResult
import com.bytedance.ies.xbridge.storage.utils.StorageUtils

class StorageInfoMethod : AbstractStorageInfoMethod() {

    override fun execute(params: ApiParams, callback: Callback2, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        if (context == null) {
            // Here the else branch, not an early return, keeps the success path from running.
            callback.onFailure(0, "Context not provided in host")
        } else {
            val xStorageInfoResult = StorageInfoResult()
            // toList builds a new List from what keys() returns.
            xStorageInfoResult.keys = StorageUtils.of(context).keys().toList()
            callback.onSuccess(xStorageInfoResult)
        }
    }
}

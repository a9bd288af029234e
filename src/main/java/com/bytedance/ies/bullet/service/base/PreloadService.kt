package com.bytedance.ies.bullet.service.base

import android.net.Uri
import com.bytedance.ies.bullet.service.base.api.BulletApi

/**
 * Loads the resources of a schema before its container is shown.
 */
interface PreloadService : BulletApi {
    fun preload(uri: Uri, callback: (Boolean, PreloadCode) -> Unit)

    enum class PreloadCode {
        SUCCESS,
        FAIL
    }
}

package com.bytedance.ies.bullet.service.base

import android.net.Uri
import com.bytedance.ies.bullet.service.base.api.BulletApi

/**
 * Fetches the data a page will ask for before the page is shown.
 */
interface PrefetchService : BulletApi {
    fun prefetch(uri: Uri)
}

package com.bytedance.ies.bullet.service.base.api

import android.content.Context
import android.net.Uri

/**
 * Shows the container for a converted uri; returns whether it was shown.
 */
interface UiService : BulletApi {
    /**
     * PageServiceImpl always returns true once it has started its activity.
     */
    fun show(context: Context, uri: Uri, params: OpenParams): Boolean
}

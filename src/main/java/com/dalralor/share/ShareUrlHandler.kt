/*
 * Forwards text to the share SDK helper with an empty string as the middle argument, and always
 * answers the context-only query with an empty string.
 */
package com.dalralor.share

import android.content.Context

class ShareUrlHandler : com.bytedance.ug.sdk.share.api.b.c {
    private val shareHelper = com.bytedance.ug.sdk.share.impl.g.a()

    override fun a(context: Context?, text: String?) {
        return shareHelper.a(context, "", text)
    }

    override fun a(context: Context?): String {
        return ""
    }

}

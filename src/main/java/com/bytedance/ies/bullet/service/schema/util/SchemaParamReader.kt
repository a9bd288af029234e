package com.bytedance.ies.bullet.service.schema.util

import android.net.Uri
import com.bytedance.ies.bullet.service.router.getQueryParameterSafely

/**
 * Reads one query parameter of a schema; an opaque uri or a missing key gives null.
 */
object SchemaParamReader {
    /**
     * JvmStatic lets Java callers use SchemaParamReader.getParam without going through INSTANCE.
     */
    @JvmStatic
    fun getParam(uri: Uri, key: String): String? = uri.getQueryParameterSafely(key)
}

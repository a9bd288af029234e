/*
 * Record describing one resource load: input URI, path, type and origin, each nullable.
 */
package com.bytedance.ies.xelement.api

import android.net.Uri

data class XResourceLoadInfo(
    val inputUri: Uri?,
    val resourcePath: String?,
    val resourceType: XResourceType?,
    val resourceFrom: XResourceFrom?
)

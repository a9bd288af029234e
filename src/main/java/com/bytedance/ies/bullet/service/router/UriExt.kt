/*
 * Reads a query parameter but returns null for opaque uris, where Uri.getQueryParameter would
 * throw.
 */
package com.bytedance.ies.bullet.service.router

import android.net.Uri

fun Uri.getQueryParameterSafely(key: String): String? = when {
    isHierarchical -> getQueryParameter(key)
    else -> null
}

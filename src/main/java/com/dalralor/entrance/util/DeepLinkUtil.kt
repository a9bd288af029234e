package com.dalralor.entrance.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dalralor.platform.router.loader.RouteNavigator

/**
 * Reads the link an outside caller opened the app with and hands it on to the router.
 */
object DeepLinkUtil {

    /**
     * The app's own URL scheme, the one the router is given at start.
     */
    private const val APP_SCHEME = "elschema199563"

    private const val KEY_IS_FROM_SELF = "is_from_self"

    fun getDeepLinkUri(intent: Intent): Uri? {
        return intent.data
    }

    fun isAppScheme(uri: Uri): Boolean {
        // Case-insensitive; a link without a scheme is not the app's.
        return APP_SCHEME.equals(uri.scheme, ignoreCase = true)
    }

    /**
     * A link is handed on only when it names a route (a host).
     */
    fun shouldInterceptUri(uri: Uri): Boolean {
        // Links without a host, such as scheme:path, are not handed on.
        return !uri.host.isNullOrEmpty()
    }

    fun startDeepLink(context: Context, isFromSelf: Boolean, uri: Uri) {
        val bundle = Bundle()
        // The route receives the whole link as a string, with is_from_self in its options.
        bundle.putBoolean(KEY_IS_FROM_SELF, isFromSelf)
        RouteNavigator.openWithOptions(context, uri.toString(), bundle)
    }
}

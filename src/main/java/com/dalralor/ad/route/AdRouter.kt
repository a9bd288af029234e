/*
 * Opens a route URL from a context, optionally attaching a bundle, intent flags and a request
 * code.
 */
package com.dalralor.ad.route

import android.content.Context
import android.os.Bundle
import com.bytedance.router.k
import com.bytedance.router.m

object AdRouter {

    fun openUrl(
        context: Context?,
        openUrl: String,
        bundle: Bundle? = null,
        requestCode: Int = Int.MIN_VALUE,
        vararg flags: Int
    ) {
        // An empty URL or a null context makes the call a no-op.
        if (openUrl.isNotEmpty() && context != null) {
            val builder: k = m.a(context, openUrl)
            if (bundle != null) {
                builder.a(bundle)
            }
            // Each flag is applied in the given order.
            for (flag in flags) {
                builder.b(flag)
            }
            // Int.MIN_VALUE means no request code was given
            if (requestCode != Int.MIN_VALUE) {
                builder.a(requestCode)
            } else {
                builder.a()
            }
        }
    }
}

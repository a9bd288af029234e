/*
 * Records the URL it is given as a parsed Uri in a shared reference and ignores any redirect
 * cookies.
 */
package com.bytedance.ies.bullet.kit.web

import android.net.Uri
import kotlin.jvm.internal.Ref

class FinalUriCallback(
    private val finalUri: Ref.ObjectRef<Uri>
) : (String, Map<String, String>?) -> Unit {
    override fun invoke(url: String, redirectCookies: Map<String, String>?) {
        finalUri.element = Uri.parse(url)
    }
}

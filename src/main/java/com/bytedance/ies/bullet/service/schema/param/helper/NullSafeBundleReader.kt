/*
 * Guards a Bundle reader lambda: for a missing key it returns null without calling the lambda,
 * otherwise it forwards the lambda's result.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.os.Bundle

class NullSafeBundleReader(
    private val valueParser: (Bundle, String) -> Any?
) : (Bundle, String) -> Any? {
    override fun invoke(bundle: Bundle, key: String): Any? {
        return if (bundle.containsKey(key)) {
            valueParser(bundle, key)
        } else {
            null
        }
    }
}

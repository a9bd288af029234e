/*
 * Adapts a put-style lambda into a builder that ignores the lambda's result and returns the same
 * Bundle, so writes can be chained.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.os.Bundle

class BundleWriterWrapper(
    private val valueBuilder: (Bundle, String, Any?) -> Any?
) : (Bundle, String, Any?) -> Bundle {

    override fun invoke(bundle: Bundle, key: String, value: Any?): Bundle {
        valueBuilder(bundle, key, value)
        return bundle
    }
}

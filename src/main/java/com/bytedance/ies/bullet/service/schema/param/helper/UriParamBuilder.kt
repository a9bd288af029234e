/*
 * Adapts a value-to-string function into a builder step that adds the value to a Uri.Builder as a
 * query parameter.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri

class UriParamBuilder(private val valueBuilder: (Any?) -> String?) : Function3<Uri.Builder, String, Any?, Uri.Builder> {
        override fun invoke(builder: Uri.Builder, key: String, value: Any?): Uri.Builder {
            // A null result adds nothing, so the key is left out of the query.
            valueBuilder(value)?.let { builder.appendQueryParameter(key, it) }
            return builder
        }
    }

/*
 * Adapts a string parser into a reader that fetches one named parameter from a Uri through
 * SchemaParamReader and converts it; a missing parameter or a failed parse yields null.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.util.SchemaParamReader

class UriParamParser<T>(private val valueParser: (String) -> T?) : Function2<Uri, String, T?> {
    override fun invoke(uri: Uri, key: String): T? {
        return SchemaParamReader.getParam(uri, key)?.let { valueParser(it) }
    }
}

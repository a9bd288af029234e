/*
 * Rebuilds "__PATH__" as the stored path followed by the trimmed value, and writes it into the
 * passed map itself while ignoring the key.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import java.io.File

/** Appends the value to the stored path as its last segment. */
internal object PathSuffixAppender : (Map<*, *>, String, String) -> MutableMap<String, Any?> {
    override operator fun invoke(params: Map<*, *>, key: String, value: String): MutableMap<String, Any?> {
        val map = params as MutableMap<String, Any?>
        val path = StringBuilder()
        (params["__PATH__"] as? String)?.let {
            if (!it.startsWith(File.separator)) {
                path.append(File.separator)
            }
            path.append(it)
        }
        if (value.isNotBlank()) {
            // Stored "a" with value " b " gives "/a/b". A blank value still rewrites "a" as "/a".
            path.append(File.separator).append(value.trim())
        }
        map["__PATH__"] = path.toString()
        return map
    }
}

/*
 * Rebuilds "__PATH__" as the trimmed value followed by the stored path, and writes it into the
 * passed map itself while ignoring the key.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import java.io.File

/** Puts the value in front of the stored path as its first segment. */
internal object PathPrefixAppender :
    (Map<*, *>, String, String) -> MutableMap<String, Any?> {
    override operator fun invoke(params: Map<*, *>, key: String, value: String): MutableMap<String, Any?> {
        val map = params as MutableMap<String, Any?>
        val path = StringBuilder()
        if (value.isNotBlank()) {
            path.append(File.separator).append(value.trim())
        }
        (params["__PATH__"] as? String)?.let {
            // A separator is added only where needed: value "x" with stored "a/b" or "/a/b" gives
            // "/x/a/b" either way.
            if (!it.startsWith(File.separator)) {
                path.append(File.separator)
            }
            path.append(it)
        }
        map["__PATH__"] = path.toString()
        return map
    }
}

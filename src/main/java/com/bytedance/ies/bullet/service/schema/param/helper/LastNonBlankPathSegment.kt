package com.bytedance.ies.bullet.service.schema.param.helper

import java.io.File

/** Reads the last non-blank segment of the stored path; throws if there is none. */
internal object LastNonBlankPathSegment :
    (Map<*, *>, String) -> String? {
    override operator fun invoke(params: Map<*, *>, key: String): String? {
        // For "/a/b/" this returns "b", skipping the empty trailing piece; an all-blank path
        // throws.
        return (params["__PATH__"] as? String)?.let {
            it.split(File.separator).last {
                it.isNotBlank()
            }
        }
    }
}

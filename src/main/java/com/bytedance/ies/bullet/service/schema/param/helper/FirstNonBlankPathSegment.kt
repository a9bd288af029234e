package com.bytedance.ies.bullet.service.schema.param.helper

import java.io.File

/** Reads the first non-blank segment of the stored path; throws if there is none. */
internal object FirstNonBlankPathSegment :
    (Map<*, *>, String) -> String? {
    override operator fun invoke(params: Map<*, *>, key: String): String? {
           // For "/a/b" this returns "a"; a path made only of separators or blanks throws
           // NoSuchElementException.
           return (params["__PATH__"] as? String)?.let {
            it.split(File.separator).first {
                it.isNotBlank()
            }
        }
    }
}

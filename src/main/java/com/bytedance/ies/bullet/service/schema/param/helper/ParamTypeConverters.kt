/*
 * Wires each param type to a parser that reads it from a string map and a builder that writes it
 * back as a string. Plain types use the caller's key. Authority and path types use fixed keys
 * instead. The four path types all share the single "__PATH__" entry, so their builders rewrite
 * one string rather than keep separate values.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.ParamTypes
import java.io.File

fun registerConverters() {
    ParamTypes.booleanType.also {
        it.setParser(Map::class.java, MapValueParser {
            // Only the exact string "1" parses as true; "true", "0" or any other string gives
            // false, and a missing key gives null.
            it=="1"
        })
        it.setBuilder(Map::class.java, MapValueBuilder<Boolean> {
            if (it) "1" else "0"
        })
    }

    ParamTypes.intType.also {
        it.setParser(Map::class.java, MapValueParser {
            // Unparsable text such as "12a" gives null rather than throwing.
            it.toIntOrNull()
        })
        it.setBuilder(Map::class.java, MapValueBuilder<Int> {
            it.toString()
        })
    }

    ParamTypes.longType.also {
        it.setParser(Map::class.java, MapValueParser {
            it.toLongOrNull()
        })
        it.setBuilder(Map::class.java, MapValueBuilder<Long> {
            it.toString()
        })
    }

    ParamTypes.floatType.also {
        it.setParser(Map::class.java, MapValueParser {
            it.toFloatOrNull()
        })
        it.setBuilder(Map::class.java, MapValueBuilder<Float> {
            it.toString()
        })
    }

    ParamTypes.doubleType.also {
        it.setParser(Map::class.java, MapValueParser {
            it.toDoubleOrNull()
        })
        it.setBuilder(Map::class.java, MapValueBuilder<Double> {
            it.toString()
        })
    }

    ParamTypes.stringType.also {
        it.setParser(Map::class.java, MapValueParser {
            it
        })
        it.setBuilder(Map::class.java, MapValueBuilder<String?> {
            it
        })
    }

    ParamTypes.stringListType.also {
        it.setParser(Map::class.java, MapValueParser {
            // No trimming is done: "a, b" parses to "a" and " b", and joining them restores "a,
            // b".
            it.split(",")
        })
        it.setBuilder(Map::class.java, MapValueBuilder<List<String>> {
            it.joinToString(",")
        })
    }

    UriComponent.uriType.also {
        it.setParser(Map::class.java, MapValueParser {
            Uri.parse(it)
        })
        it.setBuilder(Map::class.java, MapValueBuilder<Uri?> {
            it.toString()
        })
    }

    UriComponent.authorityType.also {
        // The passed key is ignored, so the authority always lives under "__AUTHORITY__".
        it.setParser(Map::class.java, SpecificKeyValueParser("__AUTHORITY__") {
            it
        })

        it.setBuilder(Map::class.java, SpecificKeyValueBuilder<String?>({
            it
        }, "__AUTHORITY__"))
    }

    UriComponent.pathType.also {
        it.setParser(Map::class.java, SpecificKeyValueParser("__PATH__") {
            it
        })

        it.setBuilder(Map::class.java, SpecificKeyValueBuilder<String?>({
            it
        }, "__PATH__"))
    }

    UriComponent.pathSegmentsType.also {
        it.setParser(Map::class.java, SpecificKeyValueParser("__PATH__") {
            // With "/" as separator, "/a/b" splits to "", "a" and "b", and joining these restores
            // "/a/b" with its leading slash.
            it.split(File.separator)
        })

        it.setBuilder(Map::class.java, SpecificKeyValueBuilder<List<String>>({
            it.joinToString(File.separator)
        }, "__PATH__"))
    }

    UriComponent.firstPathSegmentType.also {
        // Reading "/a/b" gives "a". A path with no non-blank segment makes the parser throw
        // instead of returning null.
        it.setParser(Map::class.java, FirstNonBlankPathSegment)
        it.setBuilder(Map::class.java, PathPrefixAppender)
    }

    UriComponent.lastPathSegmentType.also {
        it.setParser(Map::class.java, LastNonBlankPathSegment)
        it.setBuilder(Map::class.java, PathSuffixAppender)
    }

}

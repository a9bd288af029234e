/*
 * Maps type names written in source form, such as "int", "long[]" or "java.lang.String[]", to
 * runtime values. defaultValueFor swaps a null for a fixed placeholder of the named type: -1 for
 * numbers, false, a space for chars, empty strings, arrays and collections, or blank Android
 * objects. parseValue converts a string to the named type. It handles scalars directly and passes
 * arrays and any unlisted type to JsonUtils, with toBinaryClassName turning the name into one
 * Class.forName can load.
 */
package com.bytedance.privacy.toolkit.utils

import android.accounts.Account
import android.content.ClipData
import android.content.ClipDescription
import android.location.Location
import android.telephony.CellLocation

/**
 * Non-null values pass through unchanged. Names must match exactly: an unlisted name such as
 * "java.lang.Object" or "int[][]" yields null, and so does a null name.
 */
fun defaultValueFor(value: Any?, valueClassName: String?): Any? {
    var result = value
    if (value == null) {
        when (valueClassName) {
            "char" -> {
                result = ' '
            }
            "char[]" -> {
                result = CharArray(0)
            }
            "java.lang.Character" -> {
                result = ' '
            }
            "java.lang.Character[]" -> {
                result = arrayOfNulls<Char>(0)
            }
            "byte" -> {
                // The string "-1" parses to a Byte of -1; every numeric type likewise gets -1 of
                // its own kind.
                result = "-1".toByte()
            }
            "byte[]" -> {
                result = ByteArray(0)
            }
            "java.lang.Byte" -> {
                result = "-1".toByte()
            }
            "java.lang.Byte[]" -> {
                result = arrayOfNulls<Byte>(0)
            }
            "short" -> {
                result = "-1".toShort()
            }
            "short[]" -> {
                result = ShortArray(0)
            }
            "java.lang.Short" -> {
                result = "-1".toShort()
            }
            "java.lang.Short[]" -> {
                result = arrayOfNulls<Short>(0)
            }
            "int" -> {
                result = -1
            }
            "int[]" -> {
                result = IntArray(0)
            }
            "java.lang.Integer" -> {
                result = -1
            }
            "java.lang.Integer[]" -> {
                result = arrayOfNulls<Int>(0)
            }
            "long" -> {
                result = -1L
            }
            "long[]" -> {
                result = LongArray(0)
            }
            "java.lang.Long" -> {
                result = -1L
            }
            "java.lang.Long[]" -> {
                result = arrayOfNulls<Long>(0)
            }
            "double" -> {
                result = -1.0
            }
            "double[]" -> {
                result = DoubleArray(0)
            }
            "java.lang.Double" -> {
                result = -1.0
            }
            "java.lang.Double[]" -> {
                result = arrayOfNulls<Double>(0)
            }
            "float" -> {
                result = (-1f)
            }
            "float[]" -> {
                result = FloatArray(0)
            }
            "java.lang.Float" -> {
                result = -1f
            }
            "java.lang.Float[]" -> {
                result = arrayOfNulls<Float>(0)
            }
            "boolean" -> {
                result = false
            }
            "boolean[]" -> {
                result = BooleanArray(0)
            }
            "java.lang.Boolean" -> {
                result = false
            }
            "java.lang.Boolean[]" -> {
                result = arrayOfNulls<Boolean>(0)
            }
            "java.lang.String" -> {
                result = ""
            }
            "java.lang.String[]" -> {
                result = arrayOfNulls<String>(0)
            }
            "java.util.ArrayList" -> {
                result = ArrayList<Any>(0)
            }
            "java.util.HashSet" -> {
                result = HashSet<Any>(0)
            }
            "java.util.HashMap" -> {
                result = HashMap<Any, Any>(0)
            }
            "java.util.List" -> {
                result = java.util.Collections.emptyList<Any>()
            }
            "java.util.Set" -> {
                result = java.util.Collections.emptySet<Any>()
            }
            "java.util.Map" -> {
                result = java.util.Collections.emptyMap<Any, Any>()
            }
            "java.util.LinkedHashSet" -> {
                result = LinkedHashSet<Any>(0)
            }
            "java.util.LinkedHashMap" -> {
                result = LinkedHashMap<Any, Any>(0)
            }
            "android.content.ClipData" -> {
                // One plain-text item with an empty label and empty text, so reading item 0 gives
                // an empty string.
                result = ClipData.newPlainText("", "")
            }
            "android.content.ClipDescription" -> {
                result = ClipDescription(
                    "",
                    arrayOf("text/plain")
                )
            }
            "android.accounts.Account[]" -> {
                result = arrayOfNulls<Account>(0)
            }
            "android.telephony.CellLocation" -> {
                result = CellLocation.getEmpty()
            }
            "android.location.Location" -> {
                // A Location with an empty provider name and zero coordinates.
                result = Location("")
            }
            else -> {
                result = null
            }
        }
    }

    return result
}

/**
 * Turns a source-style name into the form Class.forName accepts. A name without "[]" comes back
 * unchanged; otherwise each trailing "[]" adds a "[", and the base becomes its one-letter
 * primitive code or "L<name>;". Examples: "int[]" gives "[I", and "java.lang.String[][]" gives
 * "[[Ljava.lang.String;".
 */
private fun toBinaryClassName(name: String): String {
    if (!name.endsWith("[]")) return name
    var base = name
    var prefix = ""
    // For "int[][]" this loop leaves base "int" and prefix "[[".
    while (base.endsWith("[]")) {
        base = base.removeSuffix("[]")
        prefix += "["
    }
    val code = when (base) {
        "boolean" -> "Z"
        "byte" -> "B"
        "char" -> "C"
        "short" -> "S"
        "int" -> "I"
        "long" -> "J"
        "float" -> "F"
        "double" -> "D"
        else -> "L$base;"
    }
    return prefix + code
}

/**
 * Listed scalar names use Kotlin's string conversions, which throw NumberFormatException on bad
 * input, such as "12a" as "int". The char names need exactly one character, since single() throws
 * on an empty or longer string. A null type name gives null, and "java.lang.String" returns the
 * input unchanged.
 */
fun parseValue(value: String, valueTypeString: String?): Any? {
    var result: Any? = value
    when (valueTypeString) {
        "char" -> {
            result = value.single()
        }
        "char[]" -> {
            // When JsonUtils yields null, the elvis returns an empty array from parseValue itself;
            // the other primitive arrays work the same way.
            result = JsonUtils.fromJson(value, CharArray::class.java) ?: return CharArray(0)
        }
        "java.lang.Character" -> {
            result = value.single()
        }
        "byte" -> {
            result = value.toByte()
        }
        "byte[]" -> {
            result = JsonUtils.fromJson(value, ByteArray::class.java) ?: return ByteArray(0)
        }
        "java.lang.Byte" -> {
            result = value.toByte()
        }
        "short" -> {
            result = value.toShort()
        }
        "short[]" -> {
            result = JsonUtils.fromJson(value, ShortArray::class.java) ?: return ShortArray(0)
        }
        "java.lang.Short" -> {
            result = value.toShort()
        }
        "int" -> {
            result = value.toInt()
        }
        "int[]" -> {
            result = JsonUtils.fromJson(value, IntArray::class.java) ?: return IntArray(0)
        }
        "java.lang.Integer" -> {
            result = value.toInt()
        }
        "long" -> {
            result = value.toLong()
        }
        "long[]" -> {
            result = JsonUtils.fromJson(value, LongArray::class.java) ?: return LongArray(0)
        }
        "java.lang.Long" -> {
            result = value.toLong()
        }
        "double" -> {
            result = value.toDouble()
        }
        "double[]" -> {
            result = JsonUtils.fromJson(value, DoubleArray::class.java) ?: return DoubleArray(0)
        }
        "java.lang.Double" -> {
            result = value.toDouble()
        }
        "float" -> {
            result = value.toFloat()
        }
        "float[]" -> {
            result = JsonUtils.fromJson(value, FloatArray::class.java) ?: return FloatArray(0)
        }
        "java.lang.Float" -> {
            result = value.toFloat()
        }
        "boolean" -> {
            // Never fails: toBoolean is true only for "true" in any letter case, so "yes" or "1"
            // give false.
            result = value.toBoolean()
        }
        "boolean[]" -> {
            result = JsonUtils.fromJson(value, BooleanArray::class.java) ?: return BooleanArray(0)
        }
        "java.lang.Boolean" -> {
            result = value.toBoolean()
        }

        "java.lang.String" -> {
            result = value
        }
        else -> {
            // Boxed arrays and any other class end up here; "java.lang.Long[]", for example,
            // resolves to "[Ljava.lang.Long;" before parsing. Class.forName throws
            // ClassNotFoundException for an unknown name, and unlike the primitive arrays, a null
            // from JsonUtils is returned as is.
            result = if (valueTypeString == null) null else JsonUtils.fromJson(
                value,
                Class.forName(toBinaryClassName(valueTypeString))
            )
        }
    }

    return result
}

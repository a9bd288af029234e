/*
 * Provides one shared Gson instance, built on first use, that reads JSON into TreeMap<String, Any>
 * through MapTypeAdapter instead of Gson's default map handling. The adapter walks the token
 * stream recursively, so nested objects become key-sorted TreeMaps, arrays become ArrayLists, and
 * numbers become Long when whole and Double otherwise. getGson and toJson2 both hand out or use
 * that same instance, so every caller shares one configuration.
 */
package com.dalralor.foundation.utils

import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.lang.reflect.Field
import java.util.Locale
import java.util.TreeMap

object GsonFactory {

    /**
     * lazy is synchronized by default, so concurrent first calls still build exactly one Gson.
     */
    private val GSON: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(object : TypeToken<TreeMap<String, Any>>() {}.type, MapTypeAdapter())
            .create()
    }

    private val gsonWithIdlJsonStrategy: Gson by lazy { GsonBuilder()
        .setFieldNamingStrategy(object : FieldNamingStrategy {
            override fun translateName(f: Field?): String {
                var name: String = f!!.name
                if (name.endsWith("_")) {
                    name = name.substring(0, name.length - 1)
                }

                return separateWords(name, "_").toLowerCase(Locale.ENGLISH)
            }
        })
        .registerTypeAdapter(
            object : TypeToken<TreeMap<String, Any>>() {}.type, MapTypeAdapter()
        ).create()
    }

    /**
     * Lets Java callers write GsonFactory.getGson() without going through INSTANCE.
     */
    @JvmStatic
    fun getGson(): Gson {
        return GSON
    }

    fun toJson2(obj: Any?) :String {
        return getGson().toJson(obj)
    }

    /**
     * Puts the separator before each uppercase letter except a leading one, e.g. "userName"
     * becomes "user_Name" and "URL" becomes "U_R_L"; it does not change case.
     */
    private fun separateWords(original: String, separation: String): String {
        val result = StringBuilder()
        val chars = original.toCharArray()
        for (c in chars) {
            if (Character.isUpperCase(c) && result.isNotEmpty()) {
                result.append(separation)
            }
            result.append(c)
        }
        return result.toString()
    }

    class MapTypeAdapter :
        TypeAdapter<Any>() {
        @Throws(IOException::class)
        override fun read(input: JsonReader): Any? {
            // peek only inspects the next token, so each branch below still has to consume it
            // itself.
            val token: JsonToken = input.peek()
            when (token) {
                JsonToken.BEGIN_ARRAY -> {
                    val list = ArrayList<Any?>()
                    input.beginArray()
                    while (input.hasNext()) {
                        // Recursion lets arrays hold objects, arrays or scalars to any depth.
                        list.add(read(input))
                    }
                    input.endArray()
                    return list
                }

                JsonToken.BEGIN_OBJECT -> {
                    // A TreeMap iterates in sorted key order, and if a name appears twice in one
                    // object the later value replaces the earlier one.
                    val map: MutableMap<String, Any?> = TreeMap()
                    input.beginObject()
                    while (input.hasNext()) {
                        map[input.nextName()] = read(input)
                    }
                    input.endObject()
                    return map
                }

                JsonToken.STRING -> {
                    return input.nextString()
                }

                JsonToken.NUMBER -> {
                    // whole numbers within the Long range come back as Long, the rest as Double
                    val numText = input.nextString()
                    // "12" returns 12L here; "12.0" and "1.5" fail toLongOrNull and fall through
                    // to the double checks.
                    numText.toLongOrNull()?.let { return it }
                    val dbNum = numText.toDouble()
                    // Values above the Long range, such as "1e20", stay Double because toLong()
                    // would clamp them.
                    if (dbNum > Long.MAX_VALUE)
                        return dbNum
                    // "12.0" has no fractional part, so it returns 12L; "1.5" fails this test and
                    // stays 1.5.
                    if (dbNum == dbNum.toLong().toDouble()) {
                        return dbNum.toLong()
                    }
                    return dbNum
                }

                JsonToken.BOOLEAN -> {
                    return input.nextBoolean()
                }

                JsonToken.NULL -> {
                    input.nextNull()
                    return null
                }

                else -> {}
            }
            // END_ARRAY, END_OBJECT, NAME and END_DOCUMENT are never valid at the start of a
            // value, so reaching them throws.
            throw IllegalStateException()
        }

        @Throws(IOException::class)
        override fun write(out: JsonWriter, value: Any) {
        }
    }
}

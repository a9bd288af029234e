package com.bytedance.ies.xbridge

import org.json.JSONArray
import org.json.JSONObject

/**
 * The params of a bridge call: a map of named values, read by key.
 */
interface BridgeParams {
    fun hasKey(name: String): Boolean

    fun get(name: String): XDynamic

    fun keyIterator(): KeyIterator

    fun toMap(): Map<String, Any?>

    interface KeyIterator {
        fun hasNextKey(): Boolean

        fun nextKey(): String
    }

    companion object {
        @JvmStatic
        fun from(map: Map<String, Any?>): BridgeParams = MapBridgeParams(map)

        /**
         * A null JSONObject gives empty params rather than null.
         */
        @JvmStatic
        fun from(json: JSONObject?): BridgeParams = MapBridgeParams(json?.let { jsonToMap(it) } ?: emptyMap())

        /**
         * Keeps the JSON's key order; each value is converted by plain.
         */
        internal fun jsonToMap(json: JSONObject): Map<String, Any?> {
            val map = LinkedHashMap<String, Any?>()
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // opt returns null for keys that are absent, and those become null entries.
                map[key] = plain(json.opt(key))
            }
            return map
        }

        internal fun plain(value: Any?): Any? = when (value) {
            // JSONObject.NULL becomes Kotlin null, so the value reports type Null.
            null, JSONObject.NULL -> null
            is JSONObject -> jsonToMap(value)
            is JSONArray -> (0 until value.length()).map { plain(value.opt(it)) }
            is BridgeParams -> value.toMap()
            is XReadableArray -> value.toList()
            else -> value
        }
    }
}

/** Params backed by a map of plain values (nested maps, lists, numbers, strings, booleans). */
internal class MapBridgeParams(private val map: Map<String, Any?>) : BridgeParams {
    override fun hasKey(name: String) = map.containsKey(name)

    /**
     * A missing key gives a dynamic of type Null rather than an exception.
     */
    override fun get(name: String): XDynamic = PlainDynamic(map[name])

    override fun keyIterator(): BridgeParams.KeyIterator {
        val keys = map.keys.iterator()
        return object : BridgeParams.KeyIterator {
            override fun hasNextKey() = keys.hasNext()
            override fun nextKey() = keys.next()
        }
    }

    /**
     * Returns the backing map itself, not a copy.
     */
    override fun toMap(): Map<String, Any?> = map
}

internal class ListReadableArray(private val list: List<Any?>) : XReadableArray {
    override fun size() = list.size

    /**
     * An index outside 0 until size throws from the list.
     */
    override fun getItem(index: Int): XDynamic = PlainDynamic(list[index])

    override fun toList(): List<Any?> = list
}

internal class PlainDynamic(raw: Any?) : XDynamic {
    /**
     * The value is normalised once here, so type and every as* read see the same value.
     */
    private val value: Any? = BridgeParams.plain(raw)

    override val type: XReadableType
        get() = when (value) {
            null -> XReadableType.Null
            is Boolean -> XReadableType.Boolean
            is Int, is Short, is Byte -> XReadableType.Int
            is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) XReadableType.Int else XReadableType.Number
            is Number -> XReadableType.Number
            is String -> XReadableType.String
            is Map<*, *> -> XReadableType.Map
            is List<*> -> XReadableType.Array
            else -> XReadableType.String
        }

    /**
     * The as* reads cast and throw when the value is of another type, so check type first.
     */
    override fun asBoolean() = value as Boolean

    /**
     * Narrowing truncates: 2.9 gives 2.
     */
    override fun asInt() = (value as Number).toInt()

    override fun asLong() = (value as Number).toLong()

    override fun asDouble() = (value as Number).toDouble()

    override fun asString() = value as String

    @Suppress("UNCHECKED_CAST")
    override fun asMap(): BridgeParams? = (value as? Map<String, Any?>)?.let { MapBridgeParams(it) }

    override fun asArray(): XReadableArray? = (value as? List<Any?>)?.let { ListReadableArray(it) }

    override fun value(): Any? = value
}

/** The string under [name], or [defaultValue] when it is missing or no string. */
fun BridgeParams.getString(name: String, defaultValue: String = ""): String {
    val value = get(name)
    return if (value.type == XReadableType.String) value.asString() else defaultValue
}

fun BridgeParams.getInt(name: String, defaultValue: Int = 0): Int {
    val value = get(name)
    return when (value.type) {
        // A Number is narrowed by asInt, so 2.9 gives 2 rather than the default.
        XReadableType.Int, XReadableType.Number -> value.asInt()
        else -> defaultValue
    }
}

fun BridgeParams.getDouble(name: String, defaultValue: Double = 0.0): Double {
    val value = get(name)
    return when (value.type) {
        // Int values are widened, so 3 gives 3.0.
        XReadableType.Int, XReadableType.Number -> value.asDouble()
        else -> defaultValue
    }
}

/** The boolean under [name], or null when it is missing or no boolean. */
fun BridgeParams.getBoolean(name: String): Boolean? {
    val value = get(name)
    return if (value.type == XReadableType.Boolean) value.asBoolean() else null
}

/**
 * The default applies only when the key is missing or holds no boolean; a stored false stays
 * false.
 */
fun BridgeParams.getBoolean(name: String, defaultValue: Boolean): Boolean = getBoolean(name) ?: defaultValue

fun BridgeParams.getArray(name: String): XReadableArray? = get(name).asArray()

fun BridgeParams.getBridgeParams(name: String): BridgeParams? = get(name).asMap()

fun BridgeParams.optParams(name: String): BridgeParams? = getBridgeParams(name)

/** The plain value under [name] (null, Boolean, number, String, Map or List). */
fun BridgeParams.getBridgeValue(name: String): Any? = get(name).value()

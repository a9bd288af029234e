package com.dalralor.foundation.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

/**
 * SharedPreferences by file name: every call with the same name gives the same store, and
 * different names never share values.
 */
class SpUtils private constructor(val sp: SharedPreferences) {

    companion object {
        /**
         * One wrapper per file name for the life of the process; getOrPut on a ConcurrentHashMap
         * keeps one wrapper even when two threads race.
         */
        private val instances = ConcurrentHashMap<String, SpUtils>()

        @JvmStatic
        fun getInstance(name: String): SpUtils = getInstance(ContextUtils.getAppContext(), name)

        @JvmStatic
        fun getInstance(context: Context, name: String): SpUtils = instances.getOrPut(name) {
            // The application context keeps no activity in the cache; the first caller's context
            // serves every later call with that name.
            SpUtils(context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun of(name: String): SpUtils = getInstance(name)

        @JvmStatic
        fun getSp(name: String): SpUtils = getInstance(name)

        @JvmStatic
        fun getSpInstance(name: String): SpUtils = getInstance(name)

        @JvmStatic
        fun get(name: String): SpUtils = getInstance(name)

        @JvmStatic
        fun get(context: Context, name: String): SpUtils = getInstance(context, name)
    }

    /**
     * Stores a Boolean, Int, Long, Float, String or string set under its own type; null removes
     * the key.
     */
    fun put(key: String, value: Any?) {
        // apply writes to disk in the background; the new value can be read back at once.
        val editor = sp.edit()
        @Suppress("UNCHECKED_CAST")
        when (value) {
            // A null value removes the key instead of storing anything.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * Reads the key with the type of the default value; the default when the key is absent.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T {
        // An absent key returns the default before any cast, so a default of another type, such as
        // a Double, does not fail the String cast below.
        if (!sp.contains(key)) return default
        // The default's type picks the getter; a value stored under another type makes
        // SharedPreferences throw ClassCastException.
        return when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            is Set<*> -> sp.getStringSet(key, default as Set<String>)
            else -> sp.getString(key, default as String?)
        } as T
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int = 0): Int = sp.getInt(key, default)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getLong(key: String, default: Long = 0L): Long = sp.getLong(key, default)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    /**
     * A null result falls back to the default, so this never returns null.
     */
    fun getString(key: String, default: String = ""): String = sp.getString(key, default) ?: default

    /**
     * A null value removes the key, as SharedPreferences does for putString.
     */
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun write(key: String, value: String?) = putString(key, value)

    fun readString(key: String, default: String = ""): String = getString(key, default)

    fun contains(key: String): Boolean = sp.contains(key)

    fun remove(key: String) = sp.edit().remove(key).apply()

    fun clear() = sp.edit().clear().apply()
}

/**
 * The same class under the name some callers spell it with.
 */
typealias SPUtils = SpUtils

/*
 * Reads and writes long and string values in named preference files. Each method first asks
 * PatchProxy and, when it reports isSupported, returns or skips with its result. Otherwise it
 * looks up the SpUtils instance for the name and works on that. The object holds no other state
 * than changeQuickRedirect.
 */
package com.dalralor.platform.utils

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.SpUtils

/**
 * Each call looks up the SpUtils instance for the file name using the application context; a null
 * name opens the file "null", the name Android gives a null preferences name.
 */
object SharedPrefsStore {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun getLong(name: String?, key: String): Long {
        val result = PatchProxy.proxy(arrayOf(name, key), this, changeQuickRedirect, false, 7607)
        if (result.isSupported) {
            // The proxy result is cast without a check, so it must be a Long.
            return (result.result as Long)
        }
        // A missing key reads as 0L.
        return SpUtils.getInstance(AppUtils.getAppHelper().application as Context, name.toString()).getLong(key, 0L)
    }

    fun getString(name: String?, key: String): String {
        val result = PatchProxy.proxy(arrayOf(name, key), this, changeQuickRedirect, false, 7610)
        if (result.isSupported) {
            return result.result as String
        }
        // A missing key reads as an empty string.
        return SpUtils.getInstance(AppUtils.getAppHelper().application as Context, name.toString()).getString(key, "")
    }

    fun putLong(name: String?, key: String, v: Long) {
        if (PatchProxy.proxy(arrayOf(name, key, v), this, changeQuickRedirect, false, 7612).isSupported) {
            return
        }
        // Writes go through the same instance lookup as reads, so a value put under a name and key
        // is read back with that same name and key.
        SpUtils.getInstance(AppUtils.getAppHelper().application as Context, name.toString()).putLong(key, v)
    }

    fun putString(name: String?, key: String, value: String) {
        if (PatchProxy.proxy(arrayOf(name, key, value), this, changeQuickRedirect, false, 7608).isSupported) {
            return
        }
        SpUtils.getInstance(AppUtils.getAppHelper().application as Context, name.toString()).putString(key, value)
    }
}

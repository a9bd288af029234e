/*
 * Mutable holder of per-load options; every field starts as null or false until callers fill it.
 */
package com.bytedance.ies.bullet.core

import com.bytedance.ies.bullet.core.kit.KitInfo

class BulletLoadParams {

    var offline: Boolean = false

    var bid: String? = null
    var startTime: Long? = null
    var timeout: Long? = null

    var endTime: Long? = null

    var expireTime: Long? = null

    var preload: Boolean = false

    var kitInfo: KitInfo? = null

    var url: String? = null
    var schema: String? = null

    /**
     * True once kitInfo holds a non-null value.
     */
    fun hasKitInfo() = kitInfo != null
}

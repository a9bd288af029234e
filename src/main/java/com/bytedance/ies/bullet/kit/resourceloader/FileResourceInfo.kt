/*
 * Describes a file-backed resource with its origin, an optional timestamp and a cache-hit flag.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import com.bytedance.ies.bullet.service.base.ResourceFrom

import java.io.File

class FileResourceInfo(val file: File, var from: ResourceFrom? = null) :
    ResourceBase() {
    var timestamp: Long? = null
    var fromCache: Boolean = false
}

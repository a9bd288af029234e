/*
 * Result with no fields, so toMap always returns a new empty map rather than null.
 */
package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class VoidResult : BaseResultModel() {

    companion object {
        @JvmStatic
        fun toMap(data: VoidResult): Map<String, Any> = mutableMapOf()
    }
}

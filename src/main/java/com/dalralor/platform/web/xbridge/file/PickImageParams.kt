/*
 * Parses an image-picking request from bridge parameters into a source type and a maximum number
 * of images.
 */
package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getInt
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class PickImageParams : BaseParamModel() {

    var sourceType: String = ""

    var maxCount: Int = 1

    override fun provideParamList(): List<String> = listOf("sourceType", "maxCount")

    companion object {
        // Returns null when no source type is given.
        @JvmStatic
        fun parse(params: BridgeParams): PickImageParams? {
            val sourceType = params.getString("sourceType")
            // sourceType is the only required value. maxCount is not range-checked, so zero or
            // negative counts pass through unchanged.
            if (sourceType.isEmpty()) return null
            return PickImageParams().apply {
                this.sourceType = sourceType
                // The fallback passed here is 1, the same as the field's initial value.
                this.maxCount = params.getInt("maxCount", 1)
            }
        }
    }
}

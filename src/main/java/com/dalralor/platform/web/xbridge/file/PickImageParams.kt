package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.a
import com.bytedance.ies.xbridge.k

class PickImageParams : com.bytedance.ies.xbridge.model.params.a() {

    var sourceType: String = ""

    var maxCount: Int = 1

    override fun provideParamList(): List<String> = listOf("sourceType", "maxCount")

    companion object {
        // Returns null when no source type is given.
        @JvmStatic
        fun parse(params: k): PickImageParams? {
            val sourceType = params.a("sourceType", "")
            // An empty string counts as absent, so an explicit empty source type is rejected the
            // same as a missing one.
            if (sourceType.isEmpty()) return null
            return PickImageParams().apply {
                this.sourceType = sourceType
                // Defaults to 1 when the caller omits maxCount; no upper or lower bound is
                // enforced here.
                this.maxCount = params.a("maxCount", 1)
            }
        }
    }
}

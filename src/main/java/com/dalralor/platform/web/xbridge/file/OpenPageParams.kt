/*
 * Parses a page-opening request from bridge parameters into a required url and a type string.
 */
package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class OpenPageParams : BaseParamModel() {

    var url: String = ""

    var type: String = ""

    override fun provideParamList(): List<String> = listOf("url", "type")

    companion object {
        // Returns null when no url is given.
        @JvmStatic
        fun parse(params: BridgeParams): OpenPageParams? {
            val url = params.getString("url")
            // Only url is checked, and type is copied as it is read, so a returned object can
            // carry an empty type.
            if (url.isEmpty()) return null
            return OpenPageParams().apply {
                this.url = url
                this.type = params.getString("type")
            }
        }
    }
}

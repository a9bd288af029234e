package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.a
import com.bytedance.ies.xbridge.k

class OpenPageParams : com.bytedance.ies.xbridge.model.params.a() {

    var url: String = ""

    var type: String = ""

    override fun provideParamList(): List<String> = listOf("url", "type")

    companion object {
        // Returns null when no url is given.
        @JvmStatic
        fun parse(params: k): OpenPageParams? {
            val url = params.a("url", "")
            // An empty url is treated as missing, so the page is never opened with a blank
            // address.
            if (url.isEmpty()) return null
            return OpenPageParams().apply {
                this.url = url
                // Type stays empty when omitted; no value is checked here.
                this.type = params.a("type", "")
            }
        }
    }
}

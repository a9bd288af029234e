package com.dalralor.platform.web.xbridge.file

class VoidResult : com.bytedance.ies.xbridge.model.results.a() {

    companion object {
        @JvmStatic
        fun toMap(data: VoidResult): Map<String, Any> = mutableMapOf()
    }
}

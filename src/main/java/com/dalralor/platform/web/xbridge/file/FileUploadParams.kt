package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.a
import com.bytedance.ies.xbridge.k

class FileUploadParams : com.bytedance.ies.xbridge.model.params.a() {

    var filePath: String = ""

    var params: k? = null

    var header: k? = null

    override fun provideParamList(): List<String> = listOf("filePath", "params", "header")

    companion object {
        // Returns null when no file path is given.
        @JvmStatic
        fun parse(source: k): FileUploadParams? {
            val filePath = source.a("filePath", "")
            // An empty path is treated as missing, so no upload object exists without a file.
            if (filePath.isEmpty()) return null
            return FileUploadParams().apply {
                this.filePath = filePath
                // Params and header stay null when absent, unlike the string fields, so callers
                // must check them before use.
                this.params = source.a("params", null as k?)
                this.header = source.a("header", null as k?)
            }
        }
    }
}

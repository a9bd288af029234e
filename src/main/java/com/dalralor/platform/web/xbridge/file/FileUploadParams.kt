/*
 * Reads an upload request from bridge parameters: a required file path plus two optional nested
 * groups, one for request params and one for headers. parse builds the object only after the path
 * check, so callers get either null or an object whose filePath is not empty.
 */
package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getBridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

class FileUploadParams : BaseParamModel() {

    var filePath: String = ""

    var params: BridgeParams? = null

    var header: BridgeParams? = null

    override fun provideParamList(): List<String> = listOf("filePath", "params", "header")

    companion object {
        // Returns null when no file path is given.
        @JvmStatic
        fun parse(source: BridgeParams): FileUploadParams? {
            val filePath = source.getString("filePath")
            // An empty path rejects the whole request, so params and header are never read for it.
            if (filePath.isEmpty()) return null
            return FileUploadParams().apply {
                this.filePath = filePath
                this.params = source.getBridgeParams("params")
                this.header = source.getBridgeParams("header")
            }
        }
    }
}

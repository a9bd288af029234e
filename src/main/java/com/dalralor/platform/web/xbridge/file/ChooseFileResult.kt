/*
 * Holds the outcome of a file-choosing bridge call as a list of temporary files and turns it into
 * a nested map for the response. Each TempFileInfo becomes its own map, and the list is stored
 * under "tempFiles", the key that paramNames reports.
 */
package com.dalralor.platform.web.xbridge.file

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class ChooseFileResult : BaseResultModel() {

    var tempFiles: List<TempFileInfo>? = null

    class TempFileInfo(
        val tempFilePath: String,
        val size: Long,
        val mimeType: String,
    )

    override fun paramNames(): List<String> = listOf("tempFiles")

    companion object {
        // Returns null when no file list has been set.
        @JvmStatic
        fun toMap(data: ChooseFileResult): Map<String, Any>? {
            val files = data.tempFiles ?: return null
            return mutableMapOf<String, Any>().apply {
                // An empty list still yields a map holding an empty list. Only a null list makes
                // toMap return null.
                put("tempFiles", files.map { file ->
                    mutableMapOf<String, Any>().apply {
                        put("tempFilePath", file.tempFilePath)
                        put("size", file.size)
                        put("mimeType", file.mimeType)
                    }
                })
            }
        }
    }
}

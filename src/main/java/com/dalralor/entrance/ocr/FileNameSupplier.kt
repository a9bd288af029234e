/*
 * Answers RenameListener callbacks with the wrapped file's name and ignores the path passed in,
 * unless a registered patch handles the call first.
 */
package com.dalralor.entrance.ocr

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.luban.RenameListener
import java.io.File

internal class FileNameSupplier(private val file: File) : RenameListener {
    override fun rename(filePath: String?): String? {
        // When PatchProxy reports isSupported, the patch's result replaces the fallback below.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(filePath), this, changeQuickRedirect, false, 2199)
        if (result.isSupported) {
            return result.result as String?
        }
        return file.name
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

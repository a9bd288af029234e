/*
 * Adapts a content Uri to InputStreamProvider by opening a stream, resolving a file path or
 * opening a read-only descriptor through the app's ContentResolver. Each method first offers the
 * call to PatchProxy with its own id and returns the patch's result when it reports isSupported.
 * Otherwise the Uri-based fallback runs.
 */
package com.dalralor.entrance.ocr

import android.net.Uri
import android.os.ParcelFileDescriptor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xbridge.media.utils.BdFileUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.luban.InputStreamProvider
import com.dalralor.foundation.utils.ContextUtils
import java.io.InputStream

class UriImageSource(private val uri: Uri) : InputStreamProvider {
    override fun openInputStream(): InputStream? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            2200
        )
        return if (result.isSupported) {
            result.result as InputStream?
        } else {
            // This throws FileNotFoundException if the Uri cannot be opened, and the caller owns
            // and closes the returned stream.
            BaseApplication.getInstance().contentResolver.openInputStream(uri)
        }
    }

    override fun getPath(): String? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            2201
        )
        return if (result.isSupported) {
            result.result as String?
        } else {
            try {
                // Any failure while converting the Uri is swallowed and reported as an empty path
                // instead of null or an exception.
                BdFileUtils.convertUriToPath(ContextUtils.getAppContext(), uri)
            } catch (th: Throwable) {
                ""
            }
        }
    }

    override fun openFileDescriptor(): ParcelFileDescriptor? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            2202
        )
        return if (result.isSupported) {
            result.result as ParcelFileDescriptor?
        } else {
            // Mode "r" opens the descriptor read-only, and the caller must close it.
            BaseApplication.getInstance().contentResolver.openFileDescriptor(uri, "r")
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Turns local files and app assets into WebResourceResponse objects for a WebView. loadLocalFile
 * and loadAsset each take the MIME type from the path suffix through getMimeType, then pass the
 * opened stream to buildResponse. buildResponse adds an Access-Control-Allow-Origin header,
 * attaching it in whatever way the running API level allows. loadLocalFile turns every failure
 * into null, while loadAsset lets a failed open propagate to its caller.
 */
package com.bytedance.ies.bullet.kit.resourceloader

import android.content.res.AssetManager
import android.os.Build
import android.webkit.WebResourceResponse

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.lang.reflect.Field
import java.util.HashMap
import java.util.regex.Pattern

object GeckoResourceLoader {
    private val GECKO_RESOURCE_PATTERN = Pattern.compile("^/obj/[^/]+/[^/]+/gecko/resource")
    fun loadLocalFile(path: String?): WebResourceResponse? {
        // runCatching turns any exception, such as a FileInputStream that cannot be opened, into a
        // null result.
        return runCatching {
            path?.let {
                val file = File(it)
                // Only an existing regular file is served; a missing path or a directory yields
                // null.
                if (file.takeIf { file.exists() && !file.isDirectory } != null) {
                    buildResponse(getMimeType(it), "", FileInputStream(file))
                } else null
            }
        }.getOrNull()
    }

    /**
     * Matching is by case-sensitive suffix, so "index.html" gives "text/html" but "INDEX.HTML"
     * falls through to the empty string.
     */
    fun getMimeType(url: String): String {
        return when {
            url.endsWith(".js") -> "application/x-javascript"
            url.endsWith(".json") -> "application/json"
            url.endsWith(".css") -> "text/css"
            url.endsWith(".html") -> "text/html"
            url.endsWith(".ico") -> "image/x-icon"
            url.endsWith(".jpeg") || url.endsWith(".jpg") -> "image/jpeg"
            url.endsWith(".png") -> "image/png"
            url.endsWith(".gif") -> "image/gif"
            url.endsWith(".woff") -> "font/woff"
            url.endsWith(".svg") -> "image/svg+xml"
            url.endsWith(".ttf") -> "font/ttf"
            else -> ""
        }
    }

    /**
     * 拦截本地asset文件
     * @param url asset文件路径
     */
    fun loadAsset(assetManager: AssetManager?, url: String?): WebResourceResponse? {
        if (assetManager == null || url.isNullOrEmpty()) {
            return null
        }
        var inputStream: InputStream? = null
        // Unlike loadLocalFile, a missing asset makes open throw, and that exception leaves this
        // method.
        inputStream = assetManager.open(url)
        return buildResponse(getMimeType(url), "", inputStream)
    }

    private fun buildResponse(
            mimeType: String, encoding: String, data: InputStream?
    ): WebResourceResponse? {
        // A null stream means there is nothing to serve, so no response is built.
        if (data == null) {
            return null
        }
        val headers = HashMap<String, String>()
        try {
            // The wildcard lets pages from any origin read this response.
            headers["Access-Control-Allow-Origin"] = "*"
            // On API 21 and above, fonts use the full constructor with an explicit 200 status and
            // headers. Every other type gets its headers through the setter below.
            if (Build.VERSION.SDK_INT >= 21 && "font/ttf" == mimeType) {
                return WebResourceResponse(mimeType, encoding, 200, "OK", headers, data)
            }
            val response = WebResourceResponse(mimeType, encoding, data)
            if (Build.VERSION.SDK_INT >= 21) {
                response.responseHeaders = headers
            } else {
                // Older platforms have no setter, so the headers field is set reflectively
                try {
                    val field: Field =
                            response.javaClass.getField("mResponseHeaders")
                    field.isAccessible = true
                    field[response] = headers
                } catch (e: Throwable) {
                    // ignore
                }
            }
            return response
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

/*
 * Implements the overridden a and b request methods of k on top of services from RetrofitManager.
 * Every call splits the URL into a base and a path with its query, turns the header map into a
 * list, and runs one ICommonApi call synchronously with execute(). GET, form POST and raw-byte
 * POST return the body as a string, while the streaming POST copies the body into a byte array.
 * Each method first asks PatchProxy, and when the result isSupported it returns that result
 * instead of running its own body. The POST variants rethrow every failure as CommonHttpException,
 * with the HTTP status for an HttpResponseException and 0 otherwise.
 */
package com.dalralor.platform.network

import android.net.Uri
import android.util.Pair
import com.bytedance.common.utility.CommonHttpException
import com.bytedance.common.utility.k
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.b
import com.bytedance.retrofit2.mime.f
import com.bytedance.retrofit2.mime.g
import com.bytedance.ttnet.utils.RetrofitUtils
import com.dalralor.network.apis.ICommonApi
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

object ApiHttpClient : k() {

    /**
     * Passed to every PatchProxy.proxy call in this object, together with a per-method number.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private fun parseUrl(url: String): Pair<String, String?> {
        val result = PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 6663)
        if (result.isSupported) {
            return result.result as Pair<String, String?>
        }

        val uri = Uri.parse(url)
        val buffer = StringBuilder()
        val scheme = uri.scheme
        val host = uri.host
        val port = uri.port
        // Scheme and port are only added when a host exists, so with no host the first element is
        // an empty string.
        if (host != null) {
            if (scheme != null) {
                buffer.append(scheme)
                buffer.append("://")
            }
            buffer.append(host)
            if (port > 0) {
                buffer.append(':')
                buffer.append(port)
            }
        }

        val path = uri.path
        val query = uri.query
        // The query is appended after '?' only when present, so a URL without one yields the bare
        // path.
        val pathWithQuery = if (query != null) "$path?$query" else path
        return Pair(buffer.toString(), pathWithQuery)
    }

    /**
     * Wraps each map entry as a b built from its key and value, in the map's iteration order. A
     * null map yields an empty list.
     */
    private fun toHeaderList(headers: Map<String, String>?): List<b> {
        val result = PatchProxy.proxy(arrayOf<Any?>(headers), this, changeQuickRedirect, false, 6660)
        if (result.isSupported) {
            return result.result as List<b>
        }

        if (headers == null) {
            return ArrayList()
        }
        val headerList = ArrayList<b>()
        for ((key, value) in headers) {
            headerList.add(b(key, value))
        }
        return headerList
    }

    /**
     * GET: gets a service for the base URL and sends the path, the header list and the flag from
     * options, which is false when options is null. It returns the body string. This variant has
     * no catch, so exceptions reach the caller unwrapped, unlike the POST variants.
     */
    override fun a(url: String, headers: MutableMap<String, String>?, options: k.a?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(url, headers, options), this, changeQuickRedirect, false, 6661)
        if (result.isSupported) {
            return result.result as String
        }

        val pair = parseUrl(url)
        val baseUrl = pair.first
        // A null path is replaced with an empty string before the call.
        val path = pair.second ?: ""
        val api = RetrofitManager.createService(baseUrl, ICommonApi::class.java)
        val headerList = toHeaderList(headers)
        val encode = options?.a ?: false
        val response: SsResponse<String> = api.get(-1, path, headerList, encode).execute()
        return response.body()
    }

    /**
     * Form POST: copies the pairs into a map and sends them with postForm.
     */
    override fun a(
        url: String,
        data: MutableList<Pair<String, String>>?,
        headers: MutableMap<String, String>?,
        options: k.a?
    ): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(url, data, headers, options), this, changeQuickRedirect, false, 6662)
        if (result.isSupported) {
            return result.result as String
        }

        try {
            val pair = parseUrl(url)
            val baseUrl = pair.first
            val path = pair.second ?: ""
            val api = RetrofitManager.createService(baseUrl, ICommonApi::class.java)
            val headerList = toHeaderList(headers)
            val dataMap = mutableMapOf<String, String>()
            // A later pair with a repeated key overwrites the earlier one, so only the last value
            // for each key is sent. A null list sends an empty form.
            data?.forEach { p -> dataMap[p.first] = p.second }
            val encode = options?.a ?: false
            val response: SsResponse<String> = api.postForm(-1, path, dataMap, headerList, encode).execute()
            return response.body()
        } catch (e: Exception) {
            // Keeps the HTTP status from an HttpResponseException. Any other failure, including
            // I/O, is reported with status 0.
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        }
    }

    /**
     * Posts raw bytes and returns the body as bytes, casting the body to g and reading its in()
     * stream to the end.
     */
    override fun b(
        url: String,
        data: ByteArray,
        headers: MutableMap<String, String>?,
        options: k.a?
    ): ByteArray {
        val result = PatchProxy.proxy(arrayOf<Any?>(url, data, headers, options), this, changeQuickRedirect, false, 6665)
        if (result.isSupported) {
            return result.result as ByteArray
        }

        val buffer = ByteArrayOutputStream()
        var input: InputStream? = null
        try {
            val pair = parseUrl(url)
            val baseUrl = pair.first as String
            val urlPath = pair.second as String
            val api = RetrofitManager.createService(baseUrl, ICommonApi::class.java)
            // Content-Type is removed from the caller's map, which the caller will see afterwards.
            // It is passed to f together with the data instead of going into the header list.
            val contentType = headers?.get("Content-Type")
            headers?.remove("Content-Type")
            val headerList = toHeaderList(headers)
            val encode = options?.a ?: false
            val response =
                api.postDataStream(-1, urlPath, f(contentType, data), headerList, encode)
                    .execute()
            input = (response.body() as g).`in`()!!

            // Copies the stream in 1024-byte chunks until read returns -1. For example, a
            // 2500-byte body is read as 1024, 1024 and 452 bytes, then -1.
            val buf = ByteArray(1024)
            var size = 0
            while (size != -1) {
                size = input.read(buf)
                if (size != -1) {
                    buffer.write(buf, 0, size)
                }
            }
            return buffer.toByteArray()
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                buffer.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Posts an optional byte array, taking its Content-Type out of the headers the same way as the
     * streaming variant, but returns the body as a string.
     */
    override fun a(
        url: String,
        data: ByteArray?,
        headers: MutableMap<String, String>?,
        options: k.a?
    ): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(url, data, headers, options), this, changeQuickRedirect, false, 6664)
        if (result.isSupported) {
            return result.result as String
        }

        try {
            val pair = parseUrl(url)
            val baseUrl = pair.first
            val path = pair.second ?: ""
            val api = RetrofitManager.createService(baseUrl, ICommonApi::class.java)
            val contentType = headers?.get("Content-Type")
            headers?.remove("Content-Type")
            val headerList = toHeaderList(headers)
            val encode = options?.a ?: false
            val response: SsResponse<String> =
                api.postData(-1, path, f(contentType, data), headerList, encode).execute()
            return response.body()
        } catch (e: Exception) {
            if (e is HttpResponseException) {
                throw CommonHttpException(e.statusCode, e.message)
            } else {
                throw CommonHttpException(0, e.message)
            }
        }
    }
}

/*
 * Serves Gecko's network calls through a Retrofit instance built once against a fixed host and
 * reached through IGeckoNetApi. doPost sends a JSON string synchronously and returns
 * com.bytedance.geckox.g.d built from the headers, body, status code and a value from the raw
 * response. downloadFile streams a URL's body in 2048-byte chunks into the given writer and stops
 * on a status outside 2xx.
 */
package com.dalralor.hybrid.geckox

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttnet.utils.RetrofitUtils
import java.io.BufferedInputStream
import java.io.IOException

class GeckoNetworkClient : com.bytedance.geckox.g.c {

    private val host = "assets.example"

    private val gsonConverterFactory = GsonConverterFactory.create()

    private val clientFactory = HttpClientFactory

    private val retrofit = Retrofit.Builder()
        .a(host)
        .a(clientFactory)
        .a(SsHttpExecutor())
        .a(gsonConverterFactory)
        .a(com.bytedance.ttnet.f.b())
        .a()

    private val geckoNetApi = RetrofitUtils.a(retrofit, IGeckoNetApi::class.java)


    private fun toHeaderMap(headers: List<Header>): Map<String, String> {
        // When header names repeat, the last value seen is kept.
        val map: MutableMap<String, String> = HashMap()
        for (header in headers) {
            map[header.name] = header.value
        }
        return map
    }

    @Throws(Exception::class)
    override fun doPost(relativePath: String?, body: String?): com.bytedance.geckox.g.d? {
        // execute runs the request synchronously on the calling thread; the status code is passed
        // back to the caller rather than checked here.
        val response = geckoNetApi.postBody(
            relativePath,
            TypedByteArray("application/json", body?.toByteArray(), *arrayOfNulls<String>(0))
        ).execute()
        return com.bytedance.geckox.g.d(
            toHeaderMap(response.headers()),
            response.body(),
            response.code(),
            response.raw()?.c()
        )
    }


    override fun downloadFile(url: String, offset: Long, writte: com.bytedance.geckox.buffer.a.b?) {
        var inputStream: BufferedInputStream? = null

        try {
            val downloadFile = geckoNetApi.downloadFile(url)
            val execute = downloadFile.execute()
            // A status outside 2xx ends the download before any byte is written.
            val code = execute.code()
            if (code !in 200..299) {
                throw IOException("download failed with status $code")
            }

            inputStream = BufferedInputStream(execute.body().`in`())

            val bytes = ByteArray(2048)
            var rv: Int
            while (true) {
                rv = inputStream.read(bytes)
                if (rv == -1) {
                    break
                }

                // Only the rv bytes read this round are written, so a short final read of 500
                // writes 500; with a null writer the body is still read but dropped.
                writte?.write(bytes, 0, rv)
            }

        } catch (e: Exception) {
            // download failures are passed to the caller
            throw e
        } finally {
            // Runs on both success and failure; inputStream is still null when the request failed
            // before the body was opened.
            com.bytedance.geckox.utils.b.a(inputStream)
        }

    }
}

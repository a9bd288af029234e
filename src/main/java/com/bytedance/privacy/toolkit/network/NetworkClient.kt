package com.bytedance.privacy.toolkit.network

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Plain HTTP access for the toolkit's settings request. The server address is a setting: the
 * system property "privacy.toolkit.base_url", else the scrubbed monitor host.
 */
object NetworkClient {

    /**
     * Read once, when the object is first used; setting the property later has no effect.
     */
    @JvmField
    val BASE_URL: String = System.getProperty("privacy.toolkit.base_url", "https://monitor.example/")

    /**
     * Built on first use; lazy's default is synchronized, so only one client is ever made.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context or a missing service counts as no network.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * GETs the url; null when the request fails.
     */
    @JvmStatic
    fun request(url: String): Response? {
        // Blocking call that must not run on the main thread. A non-2xx answer still returns a
        // Response, which the caller has to close.
        return try {
            client.newCall(Request.Builder().url(url).get().build()).execute()
        } catch (e: Exception) {
            // Any failure, including a malformed url, gives null rather than an exception.
            null
        }
    }
}

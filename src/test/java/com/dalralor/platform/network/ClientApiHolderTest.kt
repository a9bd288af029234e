package com.dalralor.platform.network

import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.network.ApiError
import com.dalralor.network.await
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.RespOfSearch
import com.google.protobuf.nano.MessageNano
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ELClientApi calls through ClientApiHolder against a local server: the app's base url points at it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ClientApiHolderTest.TestApplication::class)
class ClientApiHolderTest {

    class TestApplication : BaseApplication() {
        /**
         * Answers by method name; the base url points at this class's server port.
         */
        override fun getAppHelper(): AppInfoProvider = Proxy.newProxyInstance(
            AppInfoProvider::class.java.classLoader, arrayOf(AppInfoProvider::class.java)
        ) { _, method, _ ->
            when (method.name) {
                "getOsVersion" -> "http://127.0.0.1:${server.address.port}"
                "getRegion" -> "127.0.0.1"
                "getEnvType" -> 7
                else -> null
            }
        } as AppInfoProvider
    }

    companion object {
        /**
         * Read by the provider after startServer has set it.
         */
        lateinit var server: HttpServer

        /**
         * Written on the server's handler thread and read on the test thread.
         */
        @Volatile
        var searchRequest: String = ""

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Port 0 lets the system choose a free port; address.port reads it back.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/el/v0/sou/search") { exchange ->
                val request = MessageNano.mergeFrom(ReqOfSearch(), exchange.requestBody.readBytes())
                searchRequest = "${exchange.requestMethod} ${exchange.requestURI} " +
                    "${exchange.requestHeaders.getFirst("Content-Type")} ${request.query}"
                val body = MessageNano.toByteArray(RespOfSearch().setSearchId("search-1"))
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            server.createContext("/el/v0/app/hots") { exchange ->
                exchange.sendResponseHeaders(500, -1)
                exchange.close()
            }
            server.start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop(0)
        }
    }

    @Test
    fun searchGoesOutAsProtobufWithTheCommonParameterAndComesBackDecoded() {
        val response = runBlocking {
            // runBlocking keeps the test thread waiting until await returns the decoded response.
            ClientApiHolder.getClientApi().Search(ReqOfSearch().setQuery("二次函数")).await()
        }

        assertEquals("search-1", response.searchId)
        // The request is a POST with a protobuf body and the el_app_version query added, and the
        // query text arrives intact.
        assertEquals("POST /el/v0/sou/search?el_app_version=7 application/x-protobuf 二次函数", searchRequest)
    }

    @Test
    fun serverErrorEndsInApiError() {
        // runCatching turns the thrown error into a value the asserts can check.
        val error = runCatching { runBlocking { ClientApiHolder.getClientApi().Hots().await() } }.exceptionOrNull()

        assertTrue(error is ApiError)
        // A 500 with no body gives ERROR_UNKNOWN.
        assertEquals(ApiError.ERROR_UNKNOWN, (error as ApiError).errorCode)
    }
}

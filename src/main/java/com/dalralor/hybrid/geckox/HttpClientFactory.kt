/*
 * Gives Retrofit the client returned by com.bytedance.ttnet.f.c() on each get call.
 */
package com.dalralor.hybrid.geckox

import com.bytedance.retrofit2.client.Client

object HttpClientFactory : Client.Provider {
    override fun get(): Client {
        return com.bytedance.ttnet.f.c()
    }
}

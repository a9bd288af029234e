/*
 * Runs Gecko client setup, Gecko initialization and the channel update once, in that order, on a
 * background coroutine; later run calls return at once.
 */
package com.dalralor.hybrid.geckox

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GeckoInitTask : Runnable {

    // Ensures the initialization runs only once
    @Volatile
    private var started = false

    override fun run() {
        if (started) {
            return
        }
        started = true
        GlobalScope.launch {
            GeckoManager.initGeckoClient()
            GeckoManager.initGecko()
            GeckoManager.updateChannels()
        }
    }
}

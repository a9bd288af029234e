package com.android.ttcjpaysdk.base.network

/**
 * A request in flight that its page's model cancels when the page goes away.
 */
interface NetworkTask {
    fun cancel()
}

/*
 * Wraps a producer function; both private inner invokers call it afresh on every invocation,
 * caching nothing.
 */
package com.android.ttcjpaysdk.base.ktextension

internal open class LazyValue<T>(private var producer: () -> T) {
    private inner class ProducerInvoker1 : () -> T {
        override fun invoke() = producer()
    }

    private inner class ProducerInvoker2 : () -> T {
        override fun invoke() = producer()
    }
}

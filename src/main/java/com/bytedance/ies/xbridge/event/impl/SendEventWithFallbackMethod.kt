/*
 * Removes a script listener from EventBus for one event name. The container id comes from a
 * NameProvider resolved on each access; together with the current time, the resolved
 * JsEventDelegate and possibly the web view, it forms the Subscription passed to
 * EventBus.unsubscribe, after which success is reported.
 */
package com.bytedance.ies.xbridge.event.impl

import com.bytedance.ies.web.jsbridge.WebViewHolder
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.api.NameProvider
import com.bytedance.ies.xbridge.event.EventBus
import com.bytedance.ies.xbridge.event.Subscription
import com.bytedance.ies.xbridge.event.method.UnsubscribeEventMethod
import com.bytedance.ies.xbridge.event.model.EventNameParams
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * implements RPC call for js to stop listening to native event
 */
open class SendEventWithFallbackMethod : UnsubscribeEventMethod() {

    /**
     * Resolved anew on every read and may be null when no provider is available.
     */
    private val containerIdProvider: NameProvider?
        get() = resolve(NameProvider::class.java)

    /**
     * Falls back to an empty string when there is no provider or it returns null.
     */
    private val containerId: String
        get() = containerIdProvider?.getName() ?: ""

    override fun unsubscribe(params: EventNameParams, callback: UnsubscribeCallback, type: XBridgePlatformType) {
        val eventName = params.eventName
        // Read once into a local so the emptiness check and the Subscription see the same value.
        val containerId = containerId
        val time = System.currentTimeMillis()


        val listener = resolve<XBridgeMethod.JsEventDelegate>(XBridgeMethod.JsEventDelegate::class.java)
        // The web view is looked up only when the container id is empty; with a non-empty id the
        // Subscription carries null.
        val _webView =
            if (containerId.isEmpty()) resolve<WebViewHolder>(WebViewHolder::class.java)?.webView else null
        EventBus.unsubscribe(Subscription(containerId, time, listener, _webView), eventName)

        callback.onSuccess(VoidResultModel())
    }

}

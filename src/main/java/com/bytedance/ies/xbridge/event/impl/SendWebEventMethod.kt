/*
 * Registers a script listener on EventBus for one event name. The listener is keyed by the
 * container id from a resolved NameProvider, the timestamp the caller sent, the resolved
 * JsEventDelegate and the current web view. When the method is destroyed, the subscriptions of
 * that container are dropped through EventBus.unregisterContainer.
 */
package com.bytedance.ies.xbridge.event.impl

import com.bytedance.ies.web.jsbridge.WebViewHolder
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.api.NameProvider
import com.bytedance.ies.xbridge.event.EventBus
import com.bytedance.ies.xbridge.event.Subscription
import com.bytedance.ies.xbridge.event.base.SubscribeEventMethod
import com.bytedance.ies.xbridge.event.model.EventTimestampParams
import com.bytedance.ies.xbridge.model.results.VoidResultModel

/**
 * implements RPC call for js to listen to native event
 */
class SendWebEventMethod : SubscribeEventMethod() {

    private val containerIdProvider: NameProvider?
        get() = resolve(NameProvider::class.java)

    private val containerId: String
        get() = containerIdProvider?.getName() ?: ""


    override fun onDestroy() {
        super.onDestroy()
        // Uses the same getter as subscribe, so with no provider the empty id is passed here too.
        EventBus.unregisterContainer(containerId)
    }

    override fun subscribe(params: EventTimestampParams, callback: SubscribeCallback, type: XBridgePlatformType) {
        val containerId = containerId
        val eventName = params.eventName
        val timeStamp = params.timestamp

        val listener = resolve<XBridgeMethod.JsEventDelegate>(XBridgeMethod.JsEventDelegate::class.java)
        // The web view is attached whatever the container id is, unlike the unsubscribe path,
        // which attaches it only for an empty id.
        val _webView = resolve<WebViewHolder>(WebViewHolder::class.java)?.webView
        EventBus.subscribe(Subscription(containerId, timeStamp, listener, _webView), eventName)
        callback.onSuccess(VoidResultModel())
    }

}

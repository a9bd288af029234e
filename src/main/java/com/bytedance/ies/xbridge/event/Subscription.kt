/*
 * Describes one subscriber: its container, the start time for replay, its listener and its
 * WebView. EventBus relies on equals and hashCode to detect duplicates and to remove entries.
 */
package com.bytedance.ies.xbridge.event

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod

/**
 * 事件订阅信息。
 *
 * 订阅信息主要有以下属性：
 * 1、容器ID：订阅所属的容器；
 * 2、订阅时间：用于判断事件队列中哪些已发布的事件需要下发给该订阅；
 * 3、订阅回调Listener：收到事件时被回调；
 * 4、WebView：订阅所在的WebView，用于判断两个订阅是否相同。
 *
 */
class Subscription(
    val containerID: String,
    val sinceTimestamp: Long,
    val listener: XBridgeMethod.EventListener?,
    private val webView: WebView?
){
    /**
     * The hash uses only containerID. This stays consistent with equals, because any two equal
     * subscriptions always share a containerID.
     */
    override fun hashCode(): Int {
        return containerID.hashCode()
    }

    /**
     * 判断两个对象是否相等，判断条件有：
     * 1、如果containerID 相同 containerID.length 大于0：认为两个对象相等；
     * 2、如果containerID 相同 webView 相同：并且 webView 不为 null：认为两个对象相等
     */
    override fun equals(other: Any?): Boolean {
        if (null == other) {
            return false
        }
        if (other !is Subscription) {
            return false
        }
        // When the containerID is empty, equality needs both subscriptions to hold the same
        // non-null webView.
        if (containerID == other.containerID && containerID.isNotEmpty()) {
            return true
        }
        return (containerID == other.containerID && webView == other.webView
            && null != webView)
    }
}

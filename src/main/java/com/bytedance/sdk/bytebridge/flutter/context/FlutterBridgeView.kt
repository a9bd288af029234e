/*
 * Identifies a bridge view by its wrapped page object, so views over equal pages compare equal and
 * hash alike.
 */
package com.bytedance.sdk.bytebridge.flutter.context

import com.bytedance.sdk.bytebridge.base.context.IBridgeView

open class FlutterBridgeView(private val page: Any) : IBridgeView {

    override fun hashCode(): Int {
        return page.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is FlutterBridgeView && page == other.page
    }
}

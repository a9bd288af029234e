/*
 * Bus event holding a private animation flag that defaults to false. ActivityStack posts it with
 * false.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent

class AnimEvent(private val isDoAnim: Boolean = false) : EventBusEvent() {
}

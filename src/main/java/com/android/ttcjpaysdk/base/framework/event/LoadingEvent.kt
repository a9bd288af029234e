/*
 * Bus event with no payload, matched by exact class name.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent

class LoadingEvent : EventBusEvent() {
}

/*
 * Bus event with no payload, posted first by ActivityStack.onContextCreate.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent

class ActivityCloseEvent : EventBusEvent() {
}

/*
 * Bus event with no payload, posted by both ActivityStack context callbacks.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent

class StackClearEvent : EventBusEvent() {
}

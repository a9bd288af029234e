/*
 * Bus event with a shown flag that starts false and can be set only inside the class.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent

class VisibilityEvent : EventBusEvent() {
    var shown: Boolean = false
        private set
}

/*
 * Callback contract that EventDispatcher invokes for each init duration and each event.
 */
package com.bytedance.privacy.toolkit.event

import com.bytedance.privacy.toolkit.bean.IEvent

interface EventReporter {
    fun onInitDuration(duration: Long)
    fun onEvent(event: IEvent)
}

package com.android.ttcjpaysdk.base.eventbus

/**
 * EventBus事件的Base Class。
 */
open class EventBusEvent

/*
 * Tracks open Activities as a stack and broadcasts stack events through EventBus when a context is
 * created or destroyed.
 */
package com.android.ttcjpaysdk.base.framework

import android.app.Activity
import android.content.Context
import com.android.ttcjpaysdk.base.eventbus.EventBus
import com.android.ttcjpaysdk.base.framework.event.ActivityCloseEvent
import com.android.ttcjpaysdk.base.framework.event.AnimEvent
import com.android.ttcjpaysdk.base.framework.event.StackClearEvent
import java.util.Stack

/**
 * 收银台页面Activity堆栈
 */
object ActivityStack {
    private var activityStack: Stack<Activity>? = Stack()

    /**
     * 获取当前最上面的Activity
     */
    val topActivity: Activity?
        get() {
            var activity: Activity? = null
            activityStack?.run {
                if (this.empty()) return@run
                // Returns the Activity pushed most recently, or null when the stack is empty.
                activity = this.peek()
            }
            return activity
        }

    /**
     * 添加Activity 到堆栈
     */
    fun pushActivity(activity: Activity) {
        activityStack?.add(activity)
    }

    /**
     * 将Activity 移出堆栈
     */
    fun popActivity(activity: Activity) {
        // Removes the given Activity wherever it sits in the stack, not only from the top.
        activityStack?.remove(activity)
    }

    /**
     * 发送StackClearEvent和AnimEvent
     */
    fun onContextDestroy(context: Context?) {
        context ?: return
        // Both events reach subscribers on the main thread in this posting order. A null context
        // posts nothing.
        EventBus.post(StackClearEvent())
        EventBus.post(AnimEvent(false))
    }

    /**
     * 发送ActivityCloseEvent、StackClearEvent和AnimEvent
     */
    fun onContextCreate(context: Context?) {
        context ?: return
        // Unlike onContextDestroy, this posts ActivityCloseEvent first.
        EventBus.post(ActivityCloseEvent())
        EventBus.post(StackClearEvent())
        EventBus.post(AnimEvent(false))
    }
}

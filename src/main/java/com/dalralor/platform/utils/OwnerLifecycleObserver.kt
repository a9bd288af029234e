package com.dalralor.platform.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 */
interface OwnerLifecycleObserver : LifecycleObserver {
    /**
     * 组件被创建
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onOwnerCreate() {
    }

    /**
     * 组件被启动 :
     * Activity => onStart()
     * Fragment => onStart()
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onOwnerStart() {
    }

    /**
     * 组件被恢复 :
     * Activity => onResume()
     * Fragment => onResume()
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onOwnerResume() {
    }

    /**
     * 组件被暂停 :
     * Activity => onPause()
     * Fragment => onPause()
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onOwnerPause() {
    }

    /**
     * 组件已停止 :
     * Activity => onStop()
     * Fragment => onStop()
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onOwnerStop() {
    }

    /**
     * Activity => onDestroy()
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onOwnerDestroy() {
    }
}

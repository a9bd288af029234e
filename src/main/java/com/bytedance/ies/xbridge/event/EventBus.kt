/*
 * Keeps one process-wide bus for publishing and subscribing to named events. publish first drops
 * queued events outside the time-to-live window, then appends the new event and calls every
 * listener registered under its name. subscribe adds a subscription under an event name, skipping
 * duplicates, and then replays the queued events of that name. unsubscribe and unregisterContainer
 * remove subscriptions by event name or by container ID. All shared state lives in concurrent
 * collections, and listeners run on the caller's thread.
 */
package com.bytedance.ies.xbridge.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 事件发布订阅中心.
 */
object EventBus {

    /**
     * EventBus事件队列的生命时间，默认为5分钟。
     */
    private var eventTtlMillis = 1000L * 60L * 5

    /**
     * 事件队列
     */
    private val eventQueue by lazy {
        CopyOnWriteArrayList<Event>()
    }

    /**
     * 各个事件的订阅信息，
     * Key：事件名
     * Value：订阅列表
     */
    private val listenersByContainer by lazy {
        ConcurrentHashMap<String, CopyOnWriteArrayList<Subscription>>()
    }

    /**
     * 容器索引，当前未被使用。
     */
    private val containerIndex by lazy {
        ConcurrentHashMap<Any, ConcurrentHashMap<String, Subscription>>()
    }

    /**
     * 发布事件
     */
    @JvmStatic
    fun publish(event: Event?) {
        //如果event 为null 或者 event的名字为null，不做任何操作
        event ?: return
        val eventName = event.eventName ?: return

        //获取当前时间戳
        val currentTimeStamp = System.currentTimeMillis()

        //删除超过生存时间的event
        val removeItems = ConcurrentSkipListSet<Event>()
        eventQueue.forEach {
            // Math.abs also drops events stamped too far in the future. Example with the 300,000
            // ms TTL: now = 1,000,000 and an event at 650,000 gives a difference of 350,000, so
            // that event is removed.
            if (Math.abs(currentTimeStamp - it.timestamp) > eventTtlMillis) {
                removeItems.add(it)
            }
        }
        // Removal happens after the scan ends. Each remove drops the first queued element equal
        // under the data-class equals.
        for (item in removeItems) {
            eventQueue.remove(item)
        }

        //将当前事件追加到事件队列中
        eventQueue.add(event)

        //获取和这个事件有关的所有监听者
        val list = listenersByContainer[eventName]

        //回调这些监听者
        list?.forEach {
            // Iteration runs over a snapshot of the list, so a subscription added during a
            // callback is not called for this event.
            it?.listener?.run {
                //这里拿到订阅数据后把事件的数据结构（params) 传递给
                //订阅的listener.
                execute(event.eventName, event.params)
            }
        }
    }

    /**
     * 从发布订阅中心注销容器
     */
    @JvmStatic
    fun unregisterContainer(containerId: String) {
        //从每一个订阅事件中查询是否有满足条件的订阅事件，
        //如果有则直接删除。
        listenersByContainer?.entries?.forEach {
            // The loop walks a snapshot, so removing entries while iterating does not throw.
            // Removal matches by Subscription.equals.
            it.value.forEach { subscription ->
                if (subscription.containerID == containerId) {
                    it?.value?.remove(subscription)
                }
            }
        }
    }

    /**
     * 取消订阅.
     */
    @JvmStatic
    fun unsubscribe(subscription: Subscription?, eventName: String?) {
        if (null == subscription || null == eventName) {
            return
        }
        listenersByContainer?.get(eventName)?.remove(subscription)
    }

    /**
     * 订阅事件中心的一个事件.
     */
    @JvmStatic
    fun subscribe(subscription: Subscription?, eventName: String?) {
        //订阅的信息为null，或者事件名为null，不需要做任何操作。
        if (null == subscription || null == eventName) {
            return
        }
        var list = listenersByContainer[eventName]
        if (list == null) {
            list = CopyOnWriteArrayList<Subscription>()
            listenersByContainer[eventName] = list
        } else {
            //如果存在相同的订阅关系，则不再必要进行处理。
            if (list.contains(subscription)) {
                return
            }
        }

        //保存订阅关系.
        list.add(subscription)
        listenersByContainer[eventName] = list
        
        //遍历EventQueue,如果EventQ中有当前订阅事件被发布过，
        //并且此订阅事件的订阅关系在事件被发布之前
        //需要回调订阅监听者。
        eventQueue?.forEach {
            // The bound is inclusive. With sinceTimestamp = 1000, a queued event at 1000 is
            // replayed and one at 999 is not.
            if (it.eventName == eventName &&
                subscription.sinceTimestamp <= it.timestamp
                ) {
                subscription.listener?.run {
                    //执行收到事件之后的回调
                    execute(eventName, it.params)
                }
            }
        }
    }
}

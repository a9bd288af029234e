/*
 * Reports whether any activity returned by ActivityTracker.getAllActivities() has exactly the
 * class name com.dalralor.entrance.MainActivity, wherever it sits in that list.
 */
package com.dalralor.foundation.utils

/**
 * Activity栈工具类，用于检查Activity的启动状态
 */
object ActivityStackUtils {

    /**
     * 检查MainActivity是否已经存在于当前的Activity列表中
     * @return true 如果MainActivity已经存在，false 否则
     */
    fun isMainActivityOnTop(): Boolean {
        val activities = ActivityTracker.getAllActivities()

        // 检查所有Activity，看MainActivity是否已经存在
        for (activity in activities) {
            val componentName = activity.componentName
            if (componentName.className == "com.dalralor.entrance.MainActivity") {
                return true
            }
        }
        // The loop returns on the first match, so only a list with no match, or an empty one,
        // reaches false.
        return false
    }
}

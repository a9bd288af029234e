/*
 * Tracks network tasks so that cancelAll cancels each one and empties the list; null tasks are
 * skipped.
 */
package com.android.ttcjpaysdk.base.mvp.base

import com.android.ttcjpaysdk.base.network.NetworkTask

open class BaseModel {
    private val requests = arrayListOf<NetworkTask?>()

    fun cancelAll(){
        requests.forEach { it?.cancel() }
        requests.clear()
    }

    fun addRequest(task: NetworkTask?){
        task?.let { requests.add(it) }
    }
}

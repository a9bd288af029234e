/*
 * Red dot registered under type 1, with its state persisted under my_msg_red_dot. AggregateRedDot
 * follows it.
 */
package com.dalralor.platform.reddot

import androidx.lifecycle.MutableLiveData

class MyMsgRedDot : BaseRedDot() {
    private val redDotLiveData: MutableLiveData<MyMsgRedDot> by lazy { MutableLiveData() }

    override fun getLiveData(): MutableLiveData<MyMsgRedDot> {
        return redDotLiveData
    }

    override fun getCacheKey(): String {
        return "my_msg_red_dot"
    }
}

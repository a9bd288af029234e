/*
 * Red dot registered under type 101, with its state persisted under check_update and published
 * through its own LiveData.
 */
package com.dalralor.platform.reddot

import androidx.lifecycle.MutableLiveData

class CheckUpdateRedDot : BaseRedDot() {
    private val redDotLiveData: MutableLiveData<CheckUpdateRedDot> by lazy { MutableLiveData() }

    override fun getLiveData(): MutableLiveData<CheckUpdateRedDot> {
        return redDotLiveData
    }

    override fun getCacheKey(): String {
        return "check_update"
    }
}

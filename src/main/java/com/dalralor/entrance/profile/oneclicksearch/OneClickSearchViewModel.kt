/*
 * Holds the guide's expand flag: each toggleState call emits the current value and then flips it,
 * starting from true.
 */
package com.dalralor.entrance.profile.oneclicksearch

import androidx.lifecycle.MutableLiveData

import com.dalralor.platform.base.arch.BaseViewModel

class OneClickSearchViewModel : BaseViewModel() {
    val stateLiveData = MutableLiveData<Boolean>()

    private var toggleState = true

    fun toggleState() {
        stateLiveData.value = toggleState
        toggleState = !toggleState
    }

    companion object
}

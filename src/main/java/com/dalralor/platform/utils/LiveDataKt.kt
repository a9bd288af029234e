/*
 * Posts o only when it differs by equals from the current value, returning whether it posted.
 */
package com.dalralor.platform.utils

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.postValueIfChange(o: T): Boolean {
    return if (value != o) {
        postValue(o)
        true
    } else {
        false
    }
}

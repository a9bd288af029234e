/*
 * Callback that receives a boolean state.
 */
package com.dalralor.entrance.searchresult.utils

interface StateListener {
    fun onStateChanged(state: Boolean)
}

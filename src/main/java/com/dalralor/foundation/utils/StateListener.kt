/*
 * Callbacks for account state changes: a reset and a login toggle.
 */
package com.dalralor.foundation.utils

interface StateListener {
    fun onReset()

    fun onToggle(isLogin: Boolean)
}

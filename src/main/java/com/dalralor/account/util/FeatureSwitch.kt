/*
 * Exposes a feature switch whose isEnabled always returns true.
 */
package com.dalralor.account.util

object FeatureSwitch {
    fun isEnabled(): Boolean {
        return true
    }
}

/*
 * Callback contract with one action that takes no arguments and returns nothing.
 */
package com.dalralor.entrance.searchresult

interface SearchLimitListener {
    fun onAction()
}

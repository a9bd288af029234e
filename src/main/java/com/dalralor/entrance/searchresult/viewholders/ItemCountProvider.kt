/*
 * Exposes a single Int count through getCount for callers needing one.
 */
package com.dalralor.entrance.searchresult.viewholders

interface ItemCountProvider {
    fun getCount(): Int
}

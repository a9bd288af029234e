/*
 * Callback that receives a list of names when they are delivered.
 */
package com.bytedance.sdk.bytebridge.base.callback

interface NamesCallback {
    fun onNamesReceived(names: List<String>)
}

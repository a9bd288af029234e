/*
 * Callback pair that is notified when a search ad is shown or hidden.
 */
package com.dalralor.entrance.document.search

interface SearchAdExposureCallback {
    fun onAdShown()
    fun onAdHidden()
}

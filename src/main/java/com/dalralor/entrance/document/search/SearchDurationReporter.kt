/*
 * Extends the text input tracker so that, on each search, the measured duration is logged as a
 * button click for the current page.
 */
package com.dalralor.entrance.document.search

import androidx.lifecycle.LifecycleOwner
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.entrance.widget.inputview.TextInputTracker
import org.json.JSONObject

/**
 * Reports the search duration when a search is submitted.
 */
class SearchDurationReporter(currentPageName: String, lifecycleOwner: LifecycleOwner, submitContent: String) :
    TextInputTracker(currentPageName, lifecycleOwner, submitContent) {

    override fun onSearch() {
        super.onSearch()
        // The base onSearch runs first; the duration is then sent as the "duration" field, with
        // the submit content as the click name.
        val duration = this.getSearchDuration()
        val jsonObject = JSONObject()
        jsonObject.put("duration", duration)
        EntranceLogUtils.logClickButton(this.getSubmitContent(), getPageName(), jsonObject)
    }
}

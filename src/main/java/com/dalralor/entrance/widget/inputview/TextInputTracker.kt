/*
 * Logs input events as button clicks for one page, and times voice recording and search with a
 * duration helper bound to the lifecycle owner. Recording time runs from onRecordStart to
 * onRecordStop. Search time runs from tikSearch to onTextSubmit, so tikSearch must be called first
 * for the submitted duration to mean anything. Subclasses can reuse the page name and submit event
 * name through the getters.
 */
package com.dalralor.entrance.widget.inputview

import androidx.lifecycle.LifecycleOwner
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.platform.utils.LogDurationHelper
import org.json.JSONObject

open class TextInputTracker(
    currentPageName: String,
    lifecycleOwner: LifecycleOwner,
    private val submitContent: String = "submit_text_search",
) : TextInputListener {

    private val pageName: String = currentPageName

    private val durationHelper = LogDurationHelper(lifecycleOwner)

    fun getPageName(): String {
        return pageName
    }

    fun getSubmitContent(): String {
        return submitContent
    }

    override fun onSearch() {

    }

    override fun onRecordStart() {
        EntranceLogUtils.logClickButton("voice_record_start", pageName, null)
        durationHelper.recordStart("key_record_duration")
    }

    override fun onRecordStop() {
        val duration = durationHelper.getDuration("key_record_duration", true)
        val json = JSONObject()
        json.put("duration", duration.toString())
        EntranceLogUtils.logClickButton("voice_record_stop", pageName, json)
    }

    fun getSearchDuration(): Long {
        return durationHelper.getDuration("key_search_duration")
    }

    fun tikSearch(isTracking: Boolean = true) {
        durationHelper.recordStart("key_search_duration", isTracking)
    }

    override fun onTextSubmit(text: String) {
        val duration = getSearchDuration()
        val json = JSONObject()
        // Unlike the recording duration, which is put as a string, the search duration is put as a
        // number.
        json.put("duration", duration)
        EntranceLogUtils.logClickButton(submitContent, pageName, json)
    }

    override fun onTextPaste(pastText: String) {
        EntranceLogUtils.logClickButton("paste", pageName)
    }

    override fun onTextClear(oldText: String) {
        val json = JSONObject()
        // The text that was cleared is sent with the event.
        json.put("text", oldText)
        EntranceLogUtils.logClickButton("clear_text", pageName, json)
    }

    companion object
}

/*
 * Loads pages of letters from the client API and publishes each successful response through one
 * LiveData. Each request's start, end or exception is reported to a quality event.
 */
package com.dalralor.entrance.profile.message

import androidx.lifecycle.MutableLiveData
import com.bytedance.retrofit2.Call
import com.dallaren.quality.QualityReporter
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.quality.business.MineQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ListLetterResponse
import com.dalralor.xxy.model.nano.RespOfListLetter

class MessageViewModel: BaseViewModel() {
    private val letterLiveData = MutableLiveData<ListLetterResponse>()
    fun getLetters(): MutableLiveData<ListLetterResponse> {
        return letterLiveData
    }

    fun queryMessage(
        offset: Long,
        showLoading: Boolean = true) {
        // A new quality event and reporter are made per call, so each page request is reported on
        // its own.
        val counter = QualityReporter.createEvent(MineQualityScene.Letter)
        val apiMonitor = ApiRequestReporter(counter, "/el/v0/app/listLetter")
        apiMonitor.reportInfo()
        val call: Call<RespOfListLetter> =
            ClientApiHolder.getClientApi().ListLetter(offset)
        requestCall(
            showLoading,
            call,
            errorCallback = fun (e: Throwable) {
                apiMonitor.reportException(e)
            }
        ) {
            apiMonitor.reportEnd()
            // postValue allows the result to arrive off the main thread; on error nothing is
            // posted.
            letterLiveData.postValue(it.data)
        }
    }
}

/*
 * Shows a cached top image URL and search flag, then fetches fresh home data, saves it and
 * publishes it. getHomeInfo reads the preferences, posts those values to cacheUrl and showSearch,
 * and awaits the Home request. A failure goes to the reporter; a success goes to
 * handleHomeResponse, which saves and republishes the same two values. Values persist across
 * launches in the "MAIN_FRAGMENT" preference store. guideEvent fires once, the first time a home
 * response is handled.
 */
package com.dalralor.entrance.main

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.network.await
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.RespOfHome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainFragmentViewModel : BaseViewModel() {

    companion object {
        private const val KEY_CACHE_URL = "KEY_CACHE_URL"
        private const val KEY_DOCUMENT_KEY = "KEY_DOCUMENT_KEY"
        private const val KEY_SHOW_MAIN_GUIDE = "key_show_main_guide"
    }

    val cacheUrl = MutableLiveData<String>()

    val showSearch = MutableLiveData(false)

    private val guideEvent = MutableLiveData<Unit>()

    private val spUtils by MiscUtils.createLazy { SpUtils.getInstance("MAIN_FRAGMENT") }

    override fun parseExtJson(bundle: Bundle?) {
        super.parseExtJson(bundle)
    }

    fun getHomeInfo() {
        val apiMonitor = ApiRequestReporter()
        request({
            // Show the cached values first, then fetch fresh home data
            val cacheUrl = loadCacheUrl()
            val isShowSearch = loadDocumentKey()
            // Assigning LiveData.value needs the main thread, so the cached values are set inside
            // withContext(Dispatchers.Main) before the network call.
            withContext(Dispatchers.Main) {
                this@MainFragmentViewModel.cacheUrl.value = cacheUrl
                showSearch.value = isShowSearch
            }
            ClientApiHolder.getClientApi().Home()
                .await()
        }, { e ->
            apiMonitor.reportException(e)
        }) { home: RespOfHome ->
            handleHomeResponse(home, apiMonitor)
        }
    }

    private fun handleHomeResponse(
        home: RespOfHome,
        apiMonitor: ApiRequestReporter
    ) {
        apiMonitor.reportEnd()

        CommonDialogFactory.updateDeviceStatistics(home.deviceStatistics)

        // A missing data or topImageUrl becomes "", and that empty string is saved over any
        // earlier cached URL.
        val cacheUrl = home.data?.topImageUrl ?: ""
        saveCacheUrl(cacheUrl)
        this.cacheUrl.value = cacheUrl

        // A block element of 1 turns the search entry on
        home.data?.blockElements?.forEach {
            // Each element overwrites the saved flag, so the last one decides: [1, 0] ends false.
            // An empty or null list leaves the previous flag in place.
            saveDocumentKey(it == 1)
            showSearch.value = it == 1
        }

        checkMainGuide()
    }

    private fun loadCacheUrl(): String {
        return spUtils.getString(KEY_CACHE_URL, "")
    }

    private fun loadDocumentKey(): Boolean {
        return spUtils.getBoolean(KEY_DOCUMENT_KEY, false)
    }

    private fun checkMainGuide() {
        // The flag is stored before posting, so later responses return here early and the guide
        // event is posted once per preference store.
        if (spUtils.getBoolean(KEY_SHOW_MAIN_GUIDE, false)) {
            return
        }
        spUtils.putBoolean(KEY_SHOW_MAIN_GUIDE, true)
        guideEvent.postValue(Unit)
    }

    private fun saveCacheUrl(url: String) {
        spUtils.putString(KEY_CACHE_URL, url)
    }

    private fun saveDocumentKey(value: Boolean) {
        spUtils.putBoolean(KEY_DOCUMENT_KEY, value)
    }
}

/*
 * Fetches global-reach data for a scene, reports the request's start, end or failure to a quality
 * monitor, and posts the returned letter to letterLiveData. When the response carries a privacy
 * policy, its latest version is compared with the one stored in shared preferences: the first
 * version seen is saved without notice, and a later different version is posted to
 * versionLiveData. Only savePrivacyVersion updates the stored version after that, so each fetch
 * re-posts the same new version until it is called.
 */
package com.dalralor.entrance.main

import androidx.lifecycle.MutableLiveData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dallaren.quality.QualityReporter
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.quality.business.MainQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.GlobalReachLetter
import com.dalralor.xxy.model.nano.GlobalReachPrivacyPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainActivityViewModel : BaseViewModel() {
    val letterLiveData = MutableLiveData<GlobalReachLetter>()
    val versionLiveData = MutableLiveData<String>()

    fun fetchGlobalReach(scene: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(scene), this, changeQuickRedirect, false, 1897).isSupported) {
            return;
        }
        val statScene = QualityReporter.createEvent(MainQualityScene.GlobalReach)
        val apiMonitor = ApiRequestReporter(statScene, "/el/v0/app/getGlobalReach")
        apiMonitor.reportInfo()
        val call = ClientApiHolder.getClientApi().GetGlobalReach(scene)
        // handlePrivacyData is awaited inside onResponse, so the privacy check finishes before the
        // letter is posted.
        requestCall(false, call, errorCallback = {
            apiMonitor.reportException(it)
        },onResponse = {
            apiMonitor.reportEnd()
            it.privacyPolicy?.let { privacy ->
                handlePrivacyData(privacy)
            }
            letterLiveData.postValue(it.letter)
        })
    }

    fun savePrivacyVersion(version: String) {
        if (PatchProxy.proxy(arrayOf<Any>(version), this, changeQuickRedirect, false, 1899).isSupported) {
            return;
        }
        SpUtils.getSpInstance(SP_NAME).write(LAST_UPDATE_PRIVACY_VERSION, version)
    }

    private suspend fun handlePrivacyData(privacyPolicy: GlobalReachPrivacyPolicy) {
        withContext(Dispatchers.Default) {
            val lastUpdateVersion = SpUtils.getSpInstance(SP_NAME).readString(LAST_UPDATE_PRIVACY_VERSION)
            val currentUpdateVersion = privacyPolicy.latestVersion
            // With nothing stored yet, e.g. "" against "3", "3" is saved and nothing is posted.
            if (lastUpdateVersion.isEmpty()) {
                savePrivacyVersion(currentUpdateVersion)
            }
            // Uses the value read before any save, so a first run never posts; stored "2" against
            // "3" posts "3" and leaves "2" stored.
            if (lastUpdateVersion.isNotEmpty() && currentUpdateVersion != lastUpdateVersion) {
                // LiveData.value may only be set on the main thread, hence the switch from the
                // Default dispatcher.
                withContext(Dispatchers.Main) {
                    versionLiveData.value = currentUpdateVersion
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val SP_NAME = "MainViewModel"
        private const val LAST_UPDATE_PRIVACY_VERSION = "key_last_update_privacy_version"
    }
}

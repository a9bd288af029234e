/*
 * Fetches global reach data for a scene, runs the privacy policy through a version check, then
 * hands the letter to letterLiveData. versionLiveData gets the policy's latest version only when
 * it differs from the value saved under one storage key, which saveLastUpdatePrivacyVersion
 * writes.
 */
package com.dalralor.entrance

import androidx.lifecycle.ad
import com.dalralor.foundation.utils.KeyValueStorage
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.xxy.model.nano.GlobalReachLetter
import com.dalralor.xxy.model.nano.GlobalReachPrivacyPolicy
import kotlinx.coroutines.ax
import kotlinx.coroutines.withContext

class MainActivityViewModel : BaseViewModel() {

    val letterLiveData = ad<GlobalReachLetter>()

    val versionLiveData = ad<String?>()

    fun fetchGlobalReach(scene: Int) {
        val call = ClientApiHolder.getClientApi().GetGlobalReach(scene)
        // handlePrivacyData is awaited before the letter is handed on, so the version check
        // finishes first; a null policy skips it.
        fetch(false, call) { result ->
            result.privacyPolicy?.let {
                handlePrivacyData(it)
            }
            letterLiveData.a(result.letter)
        }
    }

    private suspend fun handlePrivacyData(globalReachPrivacyPolicy: GlobalReachPrivacyPolicy) {
        // Publish the policy version only when it differs from the last saved one
        withContext(ax.a()) {
            val lastVersion = KeyValueStorage.of("MainViewModel").getString("key_last_update_privacy_version")
            val currentUpdateVersion = globalReachPrivacyPolicy.latestVersion
            // Example: saved "2" and latest "3" publish "3"; equal values publish nothing.
            if (currentUpdateVersion != lastVersion) {
                withContext(ax.b()) {
                    versionLiveData.b(currentUpdateVersion)
                }
            }
        }
    }

    /**
     * Until a caller saves the version, each fetch returning the same policy publishes it again.
     */
    fun saveLastUpdatePrivacyVersion(version: String) {
        KeyValueStorage.of("MainViewModel").putString("key_last_update_privacy_version", version)
    }

    companion object

}

/*
 * Sets up quality reporting and hooks it to the device's connectivity state when run. run() passes
 * a TrackerManagerImpl to TrackerManagerDelegator.init, then gives QualityReporter a QualityConfig
 * whose NetworkStateProvider answers isWifi and isConnected. Those answers come from
 * queryNetworkInfo, which looks up the active network through ConnectivityManager on every call,
 * so no state is cached. Every method, including those of the anonymous provider, uses the
 * companion's patchRedirect and is told apart by its own id.
 */
package com.dalralor.secondparty.network

import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dallaren.quality.QualityReporter
import com.dallaren.quality.config.NetworkStateProvider
import com.dallaren.quality.config.QualityConfig
import com.dalralor.quality.TrackerManagerImpl
import com.ss.android.ex.event.api.TrackerManagerDelegator
import com.dalralor.foundation.utils.AppInfoProvider

class NetworkStateChecker(private val appInfoProvider: AppInfoProvider) : Runnable {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    public override fun run() {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 8534)
        if (patchProxyResult.isSupported) {
            return
        }
        // The delegator is initialised before setConfig, so the tracker is in place by the time
        // QualityReporter gets its configuration.
        TrackerManagerDelegator.init(TrackerManagerImpl())
        QualityReporter.setConfig(QualityConfig(object : NetworkStateProvider {

            override fun isWifi(): Boolean {
                // patchRedirect here is the outer companion's field, but the patched receiver
                // passed is the anonymous provider object.
                val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 8532)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as Boolean
                }
                // The application context is fetched again on each call, so the answer follows the
                // current network. The result is the active network's isConnected value.
                queryNetworkInfo(appInfoProvider.application.applicationContext)?.let {
                    return it.isConnected
                }
                return false
            }

            // Same fallback as isWifi(): a missing active network counts as unavailable.
            override fun isConnected(): Boolean {
                val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 8533)
                if (patchProxyResult.isSupported) {
                    return patchProxyResult.result as Boolean
                }
                queryNetworkInfo(appInfoProvider.application.applicationContext)?.let {
                    return it.isAvailable
                }
                return false
            }

        }))
    }

    private fun queryNetworkInfo(context: Context): android.net.NetworkInfo? {
        val patchProxyResult = PatchProxy.proxy(arrayOf(context), this, patchRedirect, false, 8536)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as android.net.NetworkInfo?
        }
        val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        // The type check turns a missing or unexpected service object into null instead of a cast
        // exception.
        val connectivityManager = if (systemService is ConnectivityManager) {
            systemService
        } else {
            null
        }
        // activeNetworkInfo is null when there is no default network, and the callers map that to
        // false. Android requires ACCESS_NETWORK_STATE for this call.
        return connectivityManager?.activeNetworkInfo
    }
}

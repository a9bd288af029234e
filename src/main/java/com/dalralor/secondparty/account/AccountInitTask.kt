/*
 * Sets up account login and tokens when run: initAccount hands an AccountConfig to TTAccountInit,
 * configures TTTokenManager, passes any XTT token to SecurityReporter and then registers a
 * callback that writes account API responses to Log.d. AccountConfig is an inner class, so its
 * getters read the task's appInfoProvider on each call.
 */
package com.dalralor.secondparty.account

import android.content.Context
import android.net.Uri
import android.util.Log
import com.bytedance.sdk.account.d_2
import com.bytedance.sdk.account.api.d.c
import com.bytedance.sdk.account.api.g
import com.bytedance.sdk.account.utils.e
import com.ss.android.TTAccountConfig
import com.ss.android.account.TTAccountInit
import com.ss.android.account.adapter.MonitorAdapter
import com.ss.android.account.adapter.NetworkAdapter
import com.ss.android.account.dbtring.IBdTruing
import com.ss.android.account.sec.IAccountSec
import com.ss.android.common.applog.TeaAgentHelper
import com.ss.android.token.TTTokenConfig
import com.ss.android.token.TTTokenManager
import com.dalralor.account.util.AccountCache
import com.dalralor.account.util.AccountLogHelper
import com.dalralor.account.util.AccountManager
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.SecurityReporter

class AccountInitTask (private val appInfoProvider: AppInfoProvider): Runnable {

    inner class AccountConfig :
            TTAccountConfig {

        /**
         * The app's account manager.
         */
        override fun getISec(): IAccountSec {
            return AccountManager
        }

        /**
         * A new MonitorAdapter is built per call, as is NetworkAdapter below, whereas getISec and
         * getIBdTruing return the same object every time.
         */
        override fun getMonitor(): e {
            return MonitorAdapter()
        }

        override fun getNetwork(): d_2  {
            return NetworkAdapter()
        }

        /**
         * The host of the app's base URL: the base-URL setting's when it is set, else the app's own host.
         */
        override fun host(): String {
            return Uri.parse(appInfoProvider.getOsVersion()).authority ?: appInfoProvider.getRegion()
        }

        override fun getApplicationContext(): Context {
            return appInfoProvider.application
        }

        override fun getIBdTruing(): IBdTruing {
            return AccountCache
        }

        /**
         * True when the app key and the language strings are equal, or when the base URL is plain http.
         */
        override fun isLocalTest(): Boolean {
            return appInfoProvider.appKey == appInfoProvider.getLanguage() || appInfoProvider.getOsVersion().startsWith("http://")
        }

        override fun isSupportMultiLogin(): Boolean {
            return true
        }

        override fun isSaveLoginInfo(): Boolean {
            return true
        }

        override fun isSecureCaptchaEnabled(): Boolean {
            return true
        }
    }

    /**
     * Read by logResponse inside initAccount's anonymous callback.
     */
    val tag: String = "TTAccountInitTask"

    override fun run() {
        initAccount()
    }

    private fun defaultHosts(): List<String> {
        val hosts: MutableList<String> = ArrayList()
        hosts.add("snssdk.com")
        hosts.add("bytedance.com")
        hosts.add("zijieapi.com")
        return hosts
    }

    fun initAccount() {
        TTAccountInit.init(AccountConfig())

        // use server host for xtt
        val region: String = if (appInfoProvider.isTestEnv()){
                                    ".bytedance.net"
                                }
                                else{
                                    ".app-service.example"
                                }
        // The interval is 600,000 ms, ten minutes. The host list holds five entries: the region
        // suffix, the dotted suffix, then the three defaultHosts names, one of which thus appears
        // in both forms.
        val config = TTTokenConfig()
                        .setUpdateInterval(10 * 60 * 1000L)
                        .addHostList(mutableListOf(region, ".zijieapi.com").apply {
                            addAll(defaultHosts())
                        }) // Xtt support
                        .setTokenSign(true)
        // The token is read only after initialize; when getXTTToken returns null, updateSessionId
        // is skipped.
        TTTokenManager.initialize(appInfoProvider.application, config)
        val token: String? = TTTokenManager.getXTTToken()
        if (token != null) {
            SecurityReporter.updateSessionId(token)
        }
        TeaAgentHelper.addOnDeviceConfigUpdateListener(AccountLogHelper.PermissionCallback2)

        // log AccountApi responses
        val accountApi: g? = com.bytedance.sdk.account.d.d.a()
        // With a null accountApi no response logging is set up and initAccount still returns
        // normally.
        if (accountApi != null) {
            // Both callbacks end in logResponse, d after casting its argument to c?, and a null
            // response is logged as an empty message.
            accountApi.a("normal", object : com.bytedance.sdk.account.api.b.b() {
                override fun a(response: c?, i: Int) {
                        logResponse(response)
                }

                override fun d(response: com.bytedance.sdk.account.api.a.b?) {
                    logResponse(response as c?)
                }

                private fun logResponse(response: c?) {
                    val message = response?.toString() ?: ""
                    Log.d(tag, message)
                }
            })
        }
    }
}

/*
 * Drives the splash screen: parseExtJson either signals mainReady or posts privacyDialog, and
 * either privacy answer stores the flag, runs the post-dialog app init and posts privacyDialog
 * with true. completeSplash then opens home if needed, optionally routes an app-scheme deep link
 * and finishes the activity.
 */
package com.dalralor.entrance.splash

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.ELApplication
import com.dalralor.entrance.util.DeepLinkUtil
import com.dalralor.foundation.utils.ActivityStackUtils
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.router.loader.RouteNavigator

class SplashViewModel : BaseViewModel() {

    /**
     * Starts true only when no privacy flag has been stored yet; the answer methods overwrite it.
     */
    private var privacyAgreed = PrivacyManager.isPrivacyUnset()

    val mainReady = MutableLiveData<Boolean>()
    val privacyDialog = MutableLiveData<Boolean>()

    private var deepLinkHandled: Boolean = false

    /**
     * The bundle is ignored; the branch depends only on privacyAgreed at call time.
     */
    override fun parseExtJson(bundle: Bundle?) {
        if (privacyAgreed) {
            notifyMainReady()
        } else {
            postPrivacyDialog(false)
        }
    }

    private fun notifyMainReady() {
        // This sets the value directly, so it needs the main thread, unlike postPrivacyDialog,
        // which uses postValue.
        mainReady.value = true
    }

    private fun checkDeepLink() {
        val deepLinkUri = getDeepLinkUri()
        if (deepLinkUri != null) {
            deepLinkHandled = true
            handleDeepLink(deepLinkUri)
        }
    }

    private fun openHome() {
        if (!ActivityStackUtils.isMainActivityOnTop()) {
            RouteNavigator.openWithOptions(getContext(), "//home", RouteNavigator.createNoAnimBundle())
        }
    }

    private fun finishActivity() {
        (getContext() as? Activity)?.finish()
    }

    /**
     * Both answers run initAfterPrivacyDialog; they differ only in the stored flag.
     */
    fun agreePrivacy() {
        privacyAgreed = true
        PrivacyManager.disablePrivacyDialog()
        ELApplication.getInstance().initAfterPrivacyDialog()
        postPrivacyDialog(true)
    }

    fun refusePrivacy() {
        privacyAgreed = false
        PrivacyManager.enablePrivacyDialog()
        ELApplication.getInstance().initAfterPrivacyDialog()
        postPrivacyDialog(true)
    }

    /**
     * Gives null when there is no intent, no link, or a link outside the app scheme.
     */
    fun getDeepLinkUri(): Uri? {
        getIntent()?.let {
            val uri = DeepLinkUtil.getDeepLinkUri(it)
            ALog.d(TAG, "uri = $uri, intent = $it")
            if (uri != null && DeepLinkUtil.isAppScheme(uri)) {
                return uri
            }
        }
        return null
    }

    private fun handleDeepLink(uri: Uri) {
        getIntent()?.let {
            val currentContext = getContext()
            // Nothing starts when DeepLinkUtil does not intercept the uri.
            if (!DeepLinkUtil.shouldInterceptUri(uri)) {
                return
            }
            ALog.d(TAG, "handleDeepLink")
            val isFormSelf = it.getBooleanExtra("is_from_self", false)
            DeepLinkUtil.startDeepLink(currentContext, isFormSelf, uri)
        }
    }

    private fun postPrivacyDialog(hideLogo: Boolean) {
        privacyDialog.postValue(hideLogo)
    }

    /**
     * skipHome only suppresses the deep link check; home still opens unless the main activity is
     * on top.
     */
    fun completeSplash(skipHome: Boolean) {
        openHome()
        if (!skipHome) {
            checkDeepLink()
        }

        finishActivity()
    }

    companion object {
        private val TAG = "SplashViewModel"
    }
}

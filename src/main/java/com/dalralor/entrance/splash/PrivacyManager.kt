package com.dalralor.entrance.splash

import com.bytedance.privacy.toolkit.config.PrivacyToolkit
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.ss.android.token.TTTokenManager
import com.dalralor.ad.init.AdInitManager
import com.dalralor.entrance.util.AppConfig2
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.SecurityReporter
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.platform.event.LoginStatusChangeEvent

object PrivacyManager {

    private val prefsLazy = lazy {
        SpUtils.getInstance(BaseApplication.getInstance(), "privacy")
    }

    /**
     * whether privacy not set by user
     */
    fun isPrivacyUnset(): Boolean {
        // Unset means no answer was ever stored, not a particular answer.
        return readPrivacyDialogFlag() == null
    }

    /**
     * read flag of privacy
     * @return the stored flag, or null when it was never set
     */
    @JvmStatic
    fun readPrivacyDialogFlag(): Boolean? {
        return if (prefs.contains(KEY_NEED_SHOW_PRIVACY)) {
            prefs.getBoolean(KEY_NEED_SHOW_PRIVACY)
        } else null
    }

    /**
     * check whether the privacy dialog no longer needs to show
     * @return true only when the stored flag is set to false
     */
    fun isPrivacyDialogDismissed(): Boolean {
        val needShow = readPrivacyDialogFlag()
        // A missing flag counts as not dismissed, so a new install still shows the dialog.
        return needShow?.let { !needShow } ?: false
    }

    /**
     * set flag of privacy
     * @param value flag of setting
     */
    private fun setPrivacyDialogFlag(value: Boolean) {
        // An unchanged value returns early, so the collect mode is only reported on a real change.
        if (readPrivacyDialogFlag() == value) {
            return
        }
        prefs.putBoolean(KEY_NEED_SHOW_PRIVACY, value)
        // Collect mode follows the stored flag.
        SecurityReporter.updateCollectMode(value, true)
    }

    /**
     * Don't need show privacy dialog
     */
    fun disablePrivacyDialog() {
        setPrivacyDialogFlag(false)
        PrivacyToolkit.getInstance(AppConfig2.application).setSceneEnabled(true)
    }

    /**
     * set show privacy dialog later
     */
    fun enablePrivacyDialog() {
        setPrivacyDialogFlag(true)
        PrivacyToolkit.getInstance(AppConfig2.application).pauseScene()
    }

    private val prefs get() = prefsLazy.value

    private const val KEY_NEED_SHOW_PRIVACY = "key_need_show_privacy_dialog"

    init {
        // Registering in init ties the login subscription to the first use of this object.
        BusProvider.register(PrivacyManager)
    }


    @Subscriber
    fun onLoginStatusChange(event: LoginStatusChangeEvent) {
        if (event.isLogin) {
            // A login counts as consent, so the dialog stays hidden afterwards.
            disablePrivacyDialog()
            val userId = TTTokenManager.getXTTToken()
            // The session id is reported only when a token exists; ad initialization runs either
            // way.
            if (userId != null) {
                SecurityReporter.updateSessionId(userId, true)
            }
            AdInitManager.initialize(BaseApplication.getInstance().getAppHelper())
        }
    }

}

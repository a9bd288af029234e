package com.dalralor.entrance.splash

/**
 * What the splash flow leaves behind for later screens.
 */
object SplashManager {

    /**
     * True while the privacy dialog has not been dismissed: the home entries then ask through the
     * login dialog (as HomeUiHelper.openSchemaAfter does) instead of the plain login check.
     */
    fun shouldShowLoginDialog(): Boolean {
        // Nothing is kept here; every call asks PrivacyManager afresh.
        return !PrivacyManager.isPrivacyDialogDismissed()
    }
}

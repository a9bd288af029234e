package com.dalralor.entrance.splash

/**
 * Tells the Application at start whether the user has not answered the privacy dialog yet.
 */
object SplashPrivacyChecker {

    /**
     * A getter: every read asks PrivacyManager again, and nothing is cached.
     */
    val isPrivacyUnset: Boolean
        get() = PrivacyManager.isPrivacyUnset()
}

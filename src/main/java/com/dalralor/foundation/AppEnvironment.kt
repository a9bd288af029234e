package com.dalralor.foundation

import android.content.Context

/**
 * The app's environment as the Lynx side reads it: the application context and the values of the
 * app's info provider.
 */
class AppEnvironment private constructor() {

    /**
     * The application instance, never an activity context.
     */
    fun getContext(): Context = BaseApplication.requireInstance()

    fun isDebug(): Boolean = AppUtils.getAppHelper().isNightMode()

    fun getAppId(): Int = AppUtils.getAppHelper().getLogLevel()

    fun getAppVersion(): String = AppUtils.getAppHelper().flavor

    /** The provider's getAccessToken gives the device id (getLogLevel the app id, flavor the version name, isNightMode the debug flag). */
    fun getDeviceId(): String = AppUtils.getAppHelper().getAccessToken()

    companion object {
        // Made once with the class; the private constructor leaves getInstance as the only way in.
        private val INSTANCE = AppEnvironment()

        @JvmStatic
        fun getInstance(): AppEnvironment = INSTANCE
    }
}

/*
 * Keeps the one BaseApplication instance in a static field set during attachBaseContext, so
 * helpers such as AppUtils can reach it and the subclass's getAppHelper without being handed a
 * Context.
 */
package com.dalralor.foundation

import android.app.Application
import android.content.Context
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.ProcessHelper

/**
 * 基础application类
 */
abstract class BaseApplication : Application() {

    companion object {

        private lateinit var baseApplicationInstance: BaseApplication

        @JvmStatic
        fun requireInstance(): BaseApplication = baseApplicationInstance

        @JvmStatic
        fun getInstance(): BaseApplication = baseApplicationInstance

        val application: Application
            get() = baseApplicationInstance
    }

    var privacyAccepted: Boolean = false
        private set


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set here rather than in onCreate so the instance is readable as soon as the base context
        // is attached; any accessor called before this throws
        // UninitializedPropertyAccessException.
        baseApplicationInstance = this
        // privacyAccepted can only be set here, since its setter is private, so it always holds
        // what ProcessHelper.isMainProcess returned.
        privacyAccepted = ProcessHelper.isMainProcess(this)
    }

    abstract fun getAppHelper(): AppInfoProvider
}

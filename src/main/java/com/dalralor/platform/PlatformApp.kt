package com.dalralor.platform

import android.content.Context

import com.dalralor.foundation.BaseApplication

abstract class PlatformApp: BaseApplication() {

    companion object {

        private lateinit var instance : PlatformApp;
    }

    /**
     * Sets the instance during attachBaseContext, before onCreate, so it is available as early as
     * possible.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
    }
}

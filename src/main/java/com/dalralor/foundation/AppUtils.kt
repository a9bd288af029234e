@file:JvmName("AppUtils")

package com.dalralor.foundation

import com.dalralor.foundation.utils.AppInfoProvider

/**
 * Valid only after the application's attachBaseContext has run.
 */
fun getAppHelper(): AppInfoProvider {
    return BaseApplication.requireInstance().getAppHelper()
}

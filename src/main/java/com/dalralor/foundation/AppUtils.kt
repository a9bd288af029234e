/*
 * Lets static and Java callers reach the AppInfoProvider that the running BaseApplication subclass
 * supplies.
 */
package com.dalralor.foundation

import com.dalralor.foundation.utils.AppInfoProvider

object AppUtils {
    @JvmStatic
    fun getAppHelper(): AppInfoProvider {
        return BaseApplication.requireInstance().getAppHelper()
    }
}

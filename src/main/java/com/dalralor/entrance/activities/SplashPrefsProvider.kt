/*
 * Supplies the "splash_promotion" SpUtils store as a no-argument function, so it can be passed
 * straight to lazy.
 */
package com.dalralor.entrance.activities

import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.SpUtils

object SplashPrefsProvider : () -> SpUtils {
    override operator fun invoke(): SpUtils {
        return SpUtils.getInstance(BaseApplication.getInstance(), "splash_promotion")
    }
}

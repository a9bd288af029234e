/*
 * Forces SplashPromotionLoader to refetch on every VIP state change, whatever the new value is.
 */
package com.dalralor.entrance.activities

import com.dalralor.entrance.searchresult.utils.StateListener

object SplashRefreshListener : StateListener {
    override fun onStateChanged(isVip: Boolean) {
        SplashPromotionLoader.refresh(true)
    }
}

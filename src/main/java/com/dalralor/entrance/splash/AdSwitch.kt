package com.dalralor.entrance.splash

import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.platform.services.Services

/**
 * Ads are off for a logged-in VIP user, the rule SplashActivity applies to its splash ad.
 */
fun isAdDisabled(): Boolean = Services.getAccountService()?.isLogin == true && UserVipManager.isVip

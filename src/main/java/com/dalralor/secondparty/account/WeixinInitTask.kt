/*
 * When run, passes the application and a one-element array holding a d built from the cached
 * weixinAppId to c.a.
 */
package com.dalralor.secondparty.account

import com.bytedance.sdk.account.platform.model.c
import com.bytedance.sdk.account.platform.weixin.d
import com.dalralor.foundation.utils.AppInfoProvider

class WeixinInitTask(private val appInfoProvider: AppInfoProvider): Runnable{
    override fun run() {
        c.a(appInfoProvider.application, arrayOf<d>(d(appInfoProvider.getCache().weixinAppId)))
    }

}

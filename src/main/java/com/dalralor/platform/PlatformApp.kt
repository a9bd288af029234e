package com.dalralor.platform

import android.content.Context

import com.bytedance.news.common.service.manager.ServiceManager
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.api.PlatformApi
import com.dalralor.platform.impl.PlatformImpl
import com.dalralor.platform.log.EhiLogImpl
import com.dalralor.platform.services.ICommonEventLogService
import com.dalralor.platform.services.IELLogServices
import com.dalralor.platform.utils.CommonLogEventService

abstract class PlatformApp: BaseApplication() {

    companion object {

        private lateinit var instance : PlatformApp;
    }

    /**
     * Sets the instance during attachBaseContext, before onCreate, so it is available as early as
     * possible. The platform's own services are registered first, so the start-up code can use them.
     */
    override fun attachBaseContext(base: Context?) {
        ServiceManager.registerService(IELLogServices::class.java, EhiLogImpl())
        ServiceManager.registerService(ICommonEventLogService::class.java, CommonLogEventService())
        ServiceManager.registerService(PlatformApi::class.java, PlatformImpl())
        super.attachBaseContext(base)
        instance = this
    }
}

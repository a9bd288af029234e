/*
 * Fetches platform service implementations from ServiceManager by interface class. The object
 * keeps no state, so each call goes to ServiceManager again, and every accessor except the log one
 * may return null.
 */
package com.dalralor.platform.services

import com.bytedance.news.common.service.manager.ServiceManager

object Services {

    fun getAccountService(): IAccountService? {
        return ServiceManager.getService(IAccountService::class.java)
    }

    fun getPayService(): IPayService? {
        return ServiceManager.getService(IPayService::class.java)
    }

    fun getCommonEventLogService(): ICommonEventLogService? {
        return ServiceManager.getService(ICommonEventLogService::class.java)
    }

    /**
     * Declared non-null, so a null lookup result throws here from Kotlin's platform-type check
     * instead of reaching the caller.
     */
    fun getELLogServices(): IELLogServices {
        return ServiceManager.getService(IELLogServices::class.java)
    }

    fun getEntranceService(): IEntranceService? {
        return ServiceManager.getService(IEntranceService::class.java)
    }

    fun getNetService(): INetService? {
        return ServiceManager.getService(INetService::class.java)
    }

    fun getDebugService(): IDebugService? {
        return ServiceManager.getService(IDebugService::class.java)
    }

}

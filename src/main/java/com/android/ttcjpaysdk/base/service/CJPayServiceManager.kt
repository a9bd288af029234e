package com.android.ttcjpaysdk.base.service

/**
 * Hands out the pay SDK's services by their interface; a service nobody registered is null.
 */
class CJPayServiceManager private constructor() {

    private val services = HashMap<Class<*>, ICJPayService>()

    @Synchronized
    fun <T : ICJPayService> getIService(serviceClass: Class<T>): T? {
        // Returns null when nothing is registered under this interface.
        return serviceClass.cast(services[serviceClass])
    }

    @Synchronized
    fun <T : ICJPayService> putIService(serviceClass: Class<T>, service: T) {
        // Registering again under the same interface replaces the earlier service.
        services[serviceClass] = service
    }

    companion object {
        private val instance = CJPayServiceManager()

        @JvmStatic
        fun getInstance(): CJPayServiceManager = instance
    }
}

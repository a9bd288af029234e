/*
 * Picks list and grid adapters and confirm and method wrappers for a counter style. It maps a
 * styleType number to a service interface, looks that service up in CJPayServiceManager, and asks
 * it for the component. Each public getter falls back to the normal-service lookup when the style
 * has no mapping, the service is not registered or the result has the wrong type. Because that
 * fallback can also return null, callers must handle null.
 */
package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.view.View

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyImService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyPayService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedFullScreenService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedGameService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedLiteService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService
import com.android.ttcjpaysdk.integrated.counter.adapter.GridDelegate
import com.android.ttcjpaysdk.integrated.counter.adapter.ListDelegate
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.MethodWrapper

/**
 * 样式多态工厂
 * 根据 styleType 获取对应的 Adapter 和 Wrapper
 */
class CounterStyleProvider {

    /**
     * 通过 Service 获取 Adapter（没有注册时降级为普通收银台样式）
     */
    companion object StyleServiceResolver {

        /**
         * Styles 0 to 4 and 6 each have their own service, while 5 or any other value goes
         * straight to the fallback; e.g. styleType 2 with no game service registered makes a
         * second lookup, this time for the normal service.
         */
        fun getConfirmAdapter(context: Context?, styleType: Int): ListDelegate? {
            val adapter = when (styleType) {
                0 -> getConfirmAdapterService(context, ICJPayIntegratedNormalService::class.java)
                1 -> getConfirmAdapterService(context, ICJPayIntegratedFullScreenService::class.java)
                2 -> getConfirmAdapterService(context, ICJPayIntegratedGameService::class.java)
                3 -> getConfirmAdapterService(context, ICJPayIntegratedLiteService::class.java)
                4 -> getConfirmAdapterService(context, ICJPayIntegratedDyImService::class.java)
                6 -> getConfirmAdapterService(context, ICJPayIntegratedDyPayService::class.java)
                else -> null
            }
            // 降级：如果未注册，降为普通收银台
            return adapter ?: getConfirmAdapterService(context, ICJPayIntegratedNormalService::class.java)
        }

        /**
         * Unlike getConfirmAdapter, there are no branches for 2 or 3, so those styles get the
         * normal service's grid adapter.
         */
        fun getMethodAdapter(context: Context?, styleType: Int): GridDelegate? {
            val adapter = when (styleType) {
                0 -> getMethodAdapterService(context, ICJPayIntegratedNormalService::class.java)
                1 -> getMethodAdapterService(context, ICJPayIntegratedFullScreenService::class.java)
                4 -> getMethodAdapterService(context, ICJPayIntegratedDyImService::class.java)
                6 -> getMethodAdapterService(context, ICJPayIntegratedDyPayService::class.java)
                else -> null
            }
            return adapter ?: getMethodAdapterService(context, ICJPayIntegratedNormalService::class.java)
        }

        /**
         * Uses the same style mapping as getConfirmAdapter but passes the content view so that the
         * service can build its confirm wrapper.
         */
        fun getConfirmWrapper(contentView: View, styleType: Int): BaseConfirmWrapper? {
            val wrapper = when (styleType) {
                0 -> getConfirmWrapperService(contentView, ICJPayIntegratedNormalService::class.java)
                1 -> getConfirmWrapperService(contentView, ICJPayIntegratedFullScreenService::class.java)
                2 -> getConfirmWrapperService(contentView, ICJPayIntegratedGameService::class.java)
                3 -> getConfirmWrapperService(contentView, ICJPayIntegratedLiteService::class.java)
                4 -> getConfirmWrapperService(contentView, ICJPayIntegratedDyImService::class.java)
                6 -> getConfirmWrapperService(contentView, ICJPayIntegratedDyPayService::class.java)
                else -> null
            }
            return wrapper ?: getConfirmWrapperService(contentView, ICJPayIntegratedNormalService::class.java)
        }

        /**
         * Covers the same styles as getMethodAdapter, with 2 and 3 falling through to the normal
         * service.
         */
        fun getMethodWrapper(contentView: View, styleType: Int): MethodWrapper? {
            val wrapper = when (styleType) {
                0 -> getMethodWrapperService(contentView, ICJPayIntegratedNormalService::class.java)
                1 -> getMethodWrapperService(contentView, ICJPayIntegratedFullScreenService::class.java)
                4 -> getMethodWrapperService(contentView, ICJPayIntegratedDyImService::class.java)
                6 -> getMethodWrapperService(contentView, ICJPayIntegratedDyPayService::class.java)
                else -> null
            }
            return wrapper ?: getMethodWrapperService(contentView, ICJPayIntegratedNormalService::class.java)
        }

        /**
         * A missing service yields null without a call, and the safe cast turns a result of the
         * wrong type into null, so either case triggers the caller's fallback.
         */
        private fun getConfirmAdapterService(context: Context?, serviceClass: Class<*>): ListDelegate? {
            return (CJPayServiceManager.getInstance()
                .getIService(serviceClass) as ICJPayIntegratedStyleService?)
                ?.getConfirmAdapter(context) as? ListDelegate
        }

        /**
         * Same lookup as getConfirmAdapterService, asking the service for its grid adapter
         * instead.
         */
        private fun getMethodAdapterService(context: Context?, serviceClass: Class<*>): GridDelegate? {
            return (CJPayServiceManager.getInstance()
                .getIService(serviceClass) as ICJPayIntegratedStyleService?)
                ?.getMethodAdapter(context) as? GridDelegate
        }

        /**
         * Same lookup pattern, building the confirm wrapper from the content view.
         */
        private fun getConfirmWrapperService(contentView: View, serviceClass: Class<*>): BaseConfirmWrapper? {
            return (CJPayServiceManager.getInstance()
                .getIService(serviceClass) as ICJPayIntegratedStyleService?)
                ?.getConfirmWrapper(contentView) as? BaseConfirmWrapper
        }

        /**
         * Same lookup pattern, building the method wrapper from the content view.
         */
        private fun getMethodWrapperService(contentView: View, serviceClass: Class<*>): MethodWrapper? {
            return (CJPayServiceManager.getInstance()
                .getIService(serviceClass) as ICJPayIntegratedStyleService?)
                ?.getMethodWrapper(contentView) as? MethodWrapper
        }
    }
}

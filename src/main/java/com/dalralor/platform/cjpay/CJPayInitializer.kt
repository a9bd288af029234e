/*
 * Runnable that configures the TTCJPay SDK singleton from AppInfoProvider values, calls init(),
 * then registers a scheme-opening callback. Monitor events and scheme requests coming from the SDK
 * reach two private singleton objects, which hand them on to b and m.
 */
package com.dalralor.platform.cjpay

import android.content.Context
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayOpenSchemeWithContextInterface
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.framwork.core.monitor.b
import com.bytedance.router.m
import com.dalralor.foundation.utils.AppInfoProvider
import org.json.JSONObject

class CJPayInitializer(
    private val appInfoProvider: AppInfoProvider,
) : Runnable {

    override fun run() {
        TTCJPayUtils.getInstance().setIsUsingTTNet(true)
        // The setters are chained and init() comes last, so the application, both id values and
        // the monitor are set before initialisation.
        TTCJPayUtils.getInstance().setContext(appInfoProvider.application)
            .setAid(appInfoProvider.getLogLevel().toString())
            .setDid(appInfoProvider.getAccessToken())
            .setMonitor(MonitorForwarder).init()

        TTCJPayUtils.getInstance().setOpenSchemeWithContextCallback(OpenSchemeForwarder)
    }

    /**
     * 透出事件给Framework
     */
    private object MonitorForwarder : TTCJPayMonitor {
        override fun monitorEvent(
            event: String?,
            otherService: JSONObject?,
            categoryJson: JSONObject?,
            metricJson: JSONObject?,
        ) {
            // All four arguments are passed on exactly as received, nulls included.
            b.a(event, otherService, categoryJson, metricJson)
        }
    }

    /**
     * 通过路由打开scheme
     */
    private object OpenSchemeForwarder : TTCJPayOpenSchemeWithContextInterface {
        override fun openScheme(context: Context?, scheme: String?) {
            m.a(context,scheme).a()
        }
    }
}

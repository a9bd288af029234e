/*
 * Bridge method "x.publishEvent". handle parses the raw params into EventParams and answers with
 * failure code -3 when parsing yields null. Otherwise it hands the parsed params to the subclass's
 * publish. The subclass reports back through PublishCallback, whose result handle turns into a map
 * for sendSuccess.
 */
package com.bytedance.ies.xbridge.event.method

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.event.model.EventParams
import com.bytedance.ies.xbridge.method.BaseBridgeMethod
import com.bytedance.ies.xbridge.model.results.VoidResultModel

abstract class PublishEventMethod : BaseBridgeMethod() {
    override val access: XBridgeMethod.Access
        get() = XBridgeMethod.Access.PUBLIC


    override val name: String
        get() = "x.publishEvent"

    /**
     * 当发布事件时执行。
     * @param params 发布时接受到的参数
     * @param callback 回调给调用方的Callback
     * @param type 调用的平台类型。
     */
    override fun handle(
        params: BridgeParams,
        callback: XBridgeMethod.MethodCallback,
        type: XBridgePlatformType
    ) {
        //根据XBridge的方法参数的契约类，获取数据类对象实例。
        val eventMethodParams = EventParams.parseEvent(params) ?: run {
            //当传入的参数不符合契约类的要求，会走到这里。
            sendFailure(callback, -3)
            // Returning here means publish is never called for params that fail to parse.
            return
        }

        //调用抽象方法publish,实现具体的"x.publishEvent"事件中心事件发布逻辑。
        publish(eventMethodParams, object : PublishCallback {
            // The default empty msg comes from the interface declaration. Overrides cannot restate
            // the default.
            override fun onSuccess(result: VoidResultModel, msg: String) {
                //发布成功后回调结果。
                sendSuccess(
                    callback, VoidResultModel.toMap(result), msg
                )
            }
        }, type)
    }

    /**
     * This callback has only a success path. Any failure inside publish has to be reported another
     * way by the subclass.
     */
    interface PublishCallback {
        fun onSuccess(result: VoidResultModel, msg: String = "")
    }

    /**
     * 发布一个订阅事件.
     */
    abstract fun publish(
        params: EventParams,
        callback: PublishCallback,
        type: XBridgePlatformType
    )

    /**
     * Publishing returns no data, so the result model is VoidResultModel.
     */
    override fun provideResultModel() = VoidResultModel::class.java

    override fun provideParamModel() = EventParams::class.java
}

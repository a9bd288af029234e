/*
 * Declares one payment call that takes product, price and source strings plus event parameters,
 * and reports an integer code through a callback.
 */
package com.dalralor.platform.services

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import org.json.JSONObject

interface IPayService : IService {

    fun doPay(activity: Activity, productId:String,productPrice:String,enterFrom:String, fromSource: String,
              isFirstOrder:String, eventParams: JSONObject, payResultCallBack:(code:Int) -> Unit)
}

/*
 * Declares the three Flutter entry points the app uses: initializing Flutter, pre-creating an
 * engine and opening a Flutter page.
 */
package com.dalralor.platform.flutter

import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.IService
import java.util.HashMap

interface IFlutterBridgeService : IService {

    fun initFlutter(application: Application)

    fun startFlutterActivity(context: Context, routerPath: String, params: HashMap<String, Any>?)

    fun createFlutterEngine(application: Application, from: String)

}

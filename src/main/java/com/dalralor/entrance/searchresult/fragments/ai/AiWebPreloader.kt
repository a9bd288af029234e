/*
 * Configures a singleton web-view preloader for an AI chat page; its preload URL is built once, on
 * first use of the object, from an app info value plus a fixed path.
 */
package com.dalralor.entrance.searchresult.fragments.ai

import com.dalralor.platform.flutter.FlutterServiceImpl
import com.dalralor.platform.web.preloader.WebViewPreloader

object AiWebPreloader : WebViewPreloader() {

    val autoPreload: Boolean = false
    val needsLogin: Boolean = false
    override val isRetainedOnError: Boolean = false

    override val logTag: String = "AiWebviewPreLoader"

    override val preloadUrl: String = FlutterServiceImpl.appInfoProvider.getOsVersion() + "/h5/ai-chat"

    val authScene: String = "gauth-ai"

    override val channel: String = "web_chat"
}

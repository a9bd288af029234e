package com.dalralor.entrance.searchresult.fragments.ai

import com.dalralor.platform.flutter.FlutterServiceImpl
import com.dalralor.platform.web.preloader.WebViewPreloader

object AiWebPreloader : WebViewPreloader() {

    override val autoPreload: Boolean = false
    override val needsLogin: Boolean = false
    override val cacheable: Boolean = false

    override val tag: String = "AiWebviewPreLoader"

    /**
     * The host is read once, when the object is first initialised, so a later host change is not
     * picked up.
     */
    override val chatUrl: String = FlutterServiceImpl.appInfoProvider.getOsVersion() + "/h5/ai-chat"

    override val authScene: String = "gauth-ai"

    private val webScene: String = "web_chat"
}

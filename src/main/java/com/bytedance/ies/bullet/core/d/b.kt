package com.bytedance.ies.bullet.core.d

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.ies.bullet.builder.c
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.bridge.IBridgeMethod
import com.bytedance.ies.bullet.kit.lynx.ILynxKitApi
import com.bytedance.ies.bullet.service.schema.param.SchemaParams
import com.dalralor.platform.web.fragment.CommonWebViewModel
import com.zenlafen.tasm.LynxView
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * A built Bullet container: its environment, the services registered with it and the kits it
 * enables. It loads a bullet schema: the template at the schema's url goes to a Lynx view with the
 * schema's other params as its data.
 */
class b(
    val environment: c,
    private val services: List<Any>,
    private val kitApis: List<Class<*>>
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> getService(clazz: Class<T>): T? = services.firstOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }

    fun isKitEnabled(kitApi: Class<*>): Boolean = kitApis.contains(kitApi)

    /**
     * Loads the bullet schema [uri]: the template at its url, with the schema's other params as
     * its data (see [loadTemplate]); without a url in the schema the load fails.
     */
    fun load(context: Context, uri: Uri, providerFactory: ContextProviderFactory, onSuccess: (LynxView) -> Unit, onFailure: (Throwable) -> Unit) {
        val templateUri = SchemaParams().also { it.parse(Uri::class.java, uri, null) }.uri.value
        if (templateUri == null) {
            onFailure(IllegalStateException("bullet uri parse failed $uri"))
            return
        }
        val data = JSONObject()
        uri.queryParameterNames.filter { it != "url" }.forEach { data.put(it, uri.getQueryParameter(it)) }
        loadTemplate(context, templateUri.toString(), data.toString(), providerFactory, onSuccess, onFailure)
    }

    /**
     * Fetches the template at [templateUrl] off the main thread and answers on it: a Lynx view
     * rendering the template with [data] (a JSON object), or the failure (Lynx not enabled,
     * template not found). The page's bridge calls go to the bridge methods the registered
     * providers give for [providerFactory]; a PRIVATE or SECURE method runs only when
     * [templateUrl] passes the page whitelist (CommonWebViewModel.isInWhiteList), else the call is
     * answered with code -1.
     */
    fun loadTemplate(context: Context, templateUrl: String, data: String, providerFactory: ContextProviderFactory, onSuccess: (LynxView) -> Unit, onFailure: (Throwable) -> Unit) {
        if (!isKitEnabled(ILynxKitApi::class.java)) {
            onFailure(IllegalStateException("no kit enabled for $templateUrl"))
            return
        }
        loader.execute {
            val template = environment.c().fetch(templateUrl)
            mainHandler.post {
                if (template == null) {
                    onFailure(IllegalStateException("template not found: $templateUrl"))
                } else {
                    val lynxView = LynxView(context, environment.f().behaviors)
                    val bridgeMethods = services.filterIsInstance<IBridgeMethod.Provider>()
                        .flatMap { it.createBridgeMethods(providerFactory) }.associateBy { it.name }
                    lynxView.setBridgeHandler { name, params, callback ->
                        val method = bridgeMethods[name]
                        if (method == null) {
                            callback.invoke(JSONObject().put("code", -2).put("msg", "method not found: $name"))
                        } else if ((method.access == IBridgeMethod.Access.PRIVATE || method.access == IBridgeMethod.Access.SECURE) &&
                            !CommonWebViewModel.isInWhiteList(templateUrl)) {
                            callback.invoke(JSONObject().put("code", -1).put("msg", "no privilege: $name"))
                        } else {
                            method.handle(params, object : IBridgeMethod.ICallback {
                                override fun onComplete(result: JSONObject) {
                                    callback.invoke(result)
                                }
                            })
                        }
                    }
                    lynxView.renderTemplateWithBaseUrl(template, data, templateUrl)
                    onSuccess(lynxView)
                }
            }
        }
    }

    companion object {
        private val loader = Executors.newCachedThreadPool()
    }
}
